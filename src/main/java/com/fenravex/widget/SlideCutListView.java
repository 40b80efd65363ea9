package com.fenravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped sideways. A row dragged past half the list's width, or
 * flung fast enough, slides out and the RemoveListener is told its position and direction;
 * a shorter drag springs back. Taps and vertical scrolls work as in a plain ListView.
 */
public class SlideCutListView extends ListView {

	/** Horizontal speed in pixels per second above which a fling removes the row. */
	private static final int SNAP_VELOCITY = 600;

	private int slidePosition = INVALID_POSITION;
	private View itemView;
	private float downX;
	private float downY;
	private int touchSlop;
	private boolean isSlide = false;
	private VelocityTracker velocityTracker;
	private RemoveListener removeListener;

	public SlideCutListView(Context context) {
		super(context);
		init(context);
	}

	public SlideCutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideCutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isSlide = false;
			downX = event.getX();
			downY = event.getY();
			slidePosition = pointToPosition((int) downX, (int) downY);
			itemView = slidePosition == INVALID_POSITION ? null
					: getChildAt(slidePosition - getFirstVisiblePosition());
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			velocityTracker.addMovement(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (itemView != null && velocityTracker != null) {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				// A fast sideways move, or one clearly wider than it is tall, starts a slide.
				if (Math.abs(velocityTracker.getXVelocity()) > SNAP_VELOCITY
						|| (Math.abs(event.getX() - downX) > touchSlop
						&& Math.abs(event.getY() - downY) < touchSlop)) {
					isSlide = true;
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isSlide || itemView == null) {
			return super.onTouchEvent(event);
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The list itself is told the gesture ended, so it neither scrolls nor clicks.
			MotionEvent cancelEvent = MotionEvent.obtain(event);
			cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancelEvent);
			cancelEvent.recycle();
			itemView.setTranslationX(event.getX() - downX);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			float offset = itemView.getTranslationX();
			if (event.getAction() == MotionEvent.ACTION_UP
					&& (velocityX > SNAP_VELOCITY || offset > getWidth() / 2)) {
				slideOut(RemoveDirection.RIGHT);
			} else if (event.getAction() == MotionEvent.ACTION_UP
					&& (velocityX < -SNAP_VELOCITY || offset < -getWidth() / 2)) {
				slideOut(RemoveDirection.LEFT);
			} else {
				itemView.animate().translationX(0).start();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			isSlide = false;
			return true;
		default:
			return true;
		}
	}

	/** Moves the row off the list on the given side, then reports its removal. */
	private void slideOut(final RemoveDirection direction) {
		final View view = itemView;
		final int position = slidePosition;
		int target = direction == RemoveDirection.RIGHT ? getWidth() : -getWidth();
		view.animate().translationX(target).withEndAction(new Runnable() {
			@Override
			public void run() {
				// The row view is reused by the adapter, so it goes back in place first.
				view.setTranslationX(0);
				if (removeListener != null) {
					removeListener.removeItem(direction, position);
				}
			}
		}).start();
	}

	/** The side a row was swiped towards. */
	public enum RemoveDirection {
		RIGHT, LEFT
	}

	/** Told which row was swiped out, and to which side. */
	public interface RemoveListener {
		void removeItem(RemoveDirection direction, int position);
	}
}
