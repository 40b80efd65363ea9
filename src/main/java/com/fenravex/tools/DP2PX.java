/*
 * Converts dp to pixels by display density, rounding: 10 dp at density 1.5 gives 15.
 */
package com.fenravex.tools;

import android.content.Context;

/**
 * Density-independent pixels to screen pixels.
 */
public class DP2PX {

	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
