package com.fenravex.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenravex.tools.ViewUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Decoding pictures at a sample size that keeps them within a pixel budget.
 */
public class BitmapSize {

	/**
	 * The inSampleSize (a power of two up to 8, then a multiple of 8) that brings the picture
	 * whose bounds are in options within minSideLength and maxNumOfPixels (-1: no limit).
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1
				: (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Decodes the file at path. With opts holding its bounds and a screen size, it is sampled
	 * down to about one screen of pixels; opts may be null.
	 */
	public static Bitmap getBitmapByPath(String path, BitmapFactory.Options opts, int screenW,
			int screenH) throws FileNotFoundException {
		FileInputStream in = new FileInputStream(path);
		if (opts != null) {
			if (screenW > 0 && screenH > 0) {
				opts.inSampleSize = computeSampleSize(opts, -1, screenW * screenH);
			}
			opts.inJustDecodeBounds = false;
		}
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				ViewUtil.showLogfoException(e);
			}
		}
	}
}
