package com.fenravex.tools.comm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * An ImageView with a thin frame drawn round its edge (the camera screen's photo previews).
 */
public class BorderImageView extends ImageView {

	private Paint borderPaint;

	public BorderImageView(Context context) {
		super(context);
		borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, borderPaint);
	}
}
