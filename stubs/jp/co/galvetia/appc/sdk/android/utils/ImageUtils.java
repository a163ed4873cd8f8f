// Stand-in for the ad SDK's image helper: only the resize its callers use (the ad service is not rebuilt).
package jp.co.galvetia.appc.sdk.android.utils;

import android.graphics.Bitmap;

public class ImageUtils {

	public static Bitmap resizeBitmapToSpecifiedSize(Bitmap src, int width, int height) {
		return Bitmap.createScaledBitmap(src, width, height, true);
	}
}
