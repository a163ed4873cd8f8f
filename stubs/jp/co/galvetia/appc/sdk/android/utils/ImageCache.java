// Stand-in for the ad SDK's image cache: a plain in-memory map (the ad service is not rebuilt).
package jp.co.galvetia.appc.sdk.android.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

public class ImageCache {

	private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static synchronized Bitmap getImage(String key) {
		return cache.get(key);
	}

	public static synchronized void setImage(String key, Bitmap b) {
		cache.put(key, b);
	}
}
