// Stand-in for the ad SDK's HTTP helper: fetches one image (the ad service is not rebuilt).
package jp.co.galvetia.appc.sdk.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

	private static final int TIMEOUT_MS = 5000;

	public static Bitmap getImage(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		InputStream in = null;
		try {
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
