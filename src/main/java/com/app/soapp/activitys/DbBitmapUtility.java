/*
 * Encodes a bitmap as PNG bytes; PNG is lossless, so the quality argument has no effect. A null
 * bitmap gives null.
 */
package com.app.soapp.activitys;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class DbBitmapUtility {

	public static byte[] getBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
		return stream.toByteArray();
	}
}
