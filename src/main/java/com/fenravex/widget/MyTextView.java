package com.fenravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that reports every size change to a SizeChangeListener.
 */
public class MyTextView extends TextView {

	private SizeChangeListener sizeChangeListener;

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangeListener != null) {
			sizeChangeListener.sizeChanged(w, h, oldw, oldh);
		}
	}

	/** Receives the new and old size of the view. */
	public interface SizeChangeListener {
		void sizeChanged(int w, int h, int oldw, int oldh);
	}
}
