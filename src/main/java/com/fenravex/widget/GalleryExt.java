package com.fenravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that moves exactly one image per fling, like turning a page, instead of sliding
 * freely across several images.
 */
@SuppressWarnings("deprecation")
public class GalleryExt extends Gallery {

	public GalleryExt(Context context) {
		super(context);
	}

	public GalleryExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling to the left shows the next image, one to the right the previous image.
		if (e1 != null && e2 != null && e2.getX() < e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		return true;
	}
}
