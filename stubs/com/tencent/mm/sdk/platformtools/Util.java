/*
 * Stand-in for the WeChat SDK: its helper for message thumbnails.
 */
package com.tencent.mm.sdk.platformtools;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * Bitmap helper for share requests.
 */
public final class Util {

	private Util() {
	}

	/** The bitmap as PNG bytes; the bitmap is recycled afterwards when needRecycle is true. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
