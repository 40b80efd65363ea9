package com.fenravex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical index bar with the letters A to Z. Touching or sliding over it reports the letter
 * under the finger (upper case) to an OnTouchAssortListener; lifting the finger reports
 * onTouchAssortUP.
 */
public class AssortView extends View {

	private static final String[] ASSORT = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Paint paint;
	private int selectIndex = -1;
	private OnTouchAssortListener onTouchListener;

	public AssortView(Context context) {
		super(context);
		init();
	}

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AssortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setOnTouchAssortListener(OnTouchAssortListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float interval = (float) height / ASSORT.length;
		for (int i = 0; i < ASSORT.length; i++) {
			paint.setColor(i == selectIndex ? Color.RED : Color.GRAY);
			float y = interval * i + (interval + paint.getTextSize()) / 2;
			canvas.drawText(ASSORT[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		int index = height > 0 ? (int) (event.getY() / height * ASSORT.length) : -1;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Only a change of letter is reported, not every move within one letter.
			if (index >= 0 && index < ASSORT.length && index != selectIndex) {
				selectIndex = index;
				invalidate();
				if (onTouchListener != null) {
					onTouchListener.onTouchAssortListener(ASSORT[index]);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectIndex = -1;
			invalidate();
			if (onTouchListener != null) {
				onTouchListener.onTouchAssortUP();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** Receives the touched letter and the end of the touch. */
	public interface OnTouchAssortListener {
		void onTouchAssortListener(String letter);

		void onTouchAssortUP();
	}
}
