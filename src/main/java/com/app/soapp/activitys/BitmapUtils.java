/*
 * Scales a bitmap to exactly the given size with filtering, without keeping the aspect ratio; a
 * null input gives null.
 */
package com.app.soapp.activitys;

import android.graphics.Bitmap;

public class BitmapUtils {

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
