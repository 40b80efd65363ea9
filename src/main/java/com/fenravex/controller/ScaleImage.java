/*
 * Scales bitmaps through a Matrix, either to a fraction of the given dimensions or to half size.
 */
package com.fenravex.controller;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ScaleImage {

	public static Bitmap scaleImage(Bitmap bitmap, int width, int height) {

		Bitmap mBitmap = null;

		if (bitmap != null) {

			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			// The target is a quarter of the width and a seventh of the height, by integer
			// division: 1080 by 1920 gives 270 by 274, so the aspect ratio can change.
			width = width / 4;
			height = height / 7;
			// 设置想要的大小
			int newWidth = width;
			int newHeight = height;

			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / bmpWidth;
			float scaleHeight = ((float) newHeight) / bmpHeight;

			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
					matrix, true);

		}
		return mBitmap;
	}

	/**
	 * Halves both sides, so 800x600 becomes 400x300; expects a non-null bitmap, while the overload
	 * above returns null for null.
	 */
	public static Bitmap scaleImage(Bitmap bitmap) {
		float newWidth = (float) 0.5;
		float newHeight = (float) 0.5;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 创建操作图片的matrix对象
		Matrix matrix = new Matrix();
		// 缩放图片动作

		matrix.postScale(newWidth, newHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
}
