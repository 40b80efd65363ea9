/*
 * Draws a high and a low temperature polyline, with a dot and a ℃ label at each point. Call
 * setWidthHeight first to fix the four column x positions and the drawing height. setTemperature
 * then supplies both lists and schedules a redraw. Each list may hold at most four values, since x
 * has four slots.
 */
package com.fenravex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenravex.controller.Logger;
import com.fenravex.tools.WeatherPic;
import com.fenravex.view.R;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends View {
	private int[] x = new int[4];
	private List<Integer> topTem;
	private List<Integer> lowTem;
	private Bitmap[] topBmps;
	private Bitmap[] lowBmps;
	
	private Paint mPaint1;
	private Paint mPaint2;
	private int height;
	private int mark = 1;
	private Context context;

	public TrendView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init(){
		topBmps = new Bitmap[4];
		lowBmps = new Bitmap[4];
		topTem = new ArrayList<Integer>();
		lowTem = new ArrayList<Integer>();
		
		mPaint1 = new Paint();
		mPaint1.setAntiAlias(true);
		mPaint1.setColor(context.getResources().getColor(R.color.topTemp));
		mPaint1.setStrokeWidth(2);
		mPaint1.setStyle(Paint.Style.FILL);
		mPaint1.setTextSize(22);
		mPaint1.setTextAlign(Paint.Align.CENTER);

		mPaint2 = new Paint();
		mPaint2.setColor(context.getResources().getColor(R.color.index_right_bg));
		mPaint2.setAntiAlias(true);  
		mPaint2.setStrokeWidth(2);
		mPaint2.setStyle(Paint.Style.FILL);
		mPaint2.setTextSize(22);
		mPaint2.setTextAlign(Paint.Align.CENTER);
	}
	public void setWidthHeight(int width ,int height) {
		
		// Columns span three quarters of the width, one point centred in each quarter of that. For
		// width 480, w is 360 and x is 45, 135, 225, 315.
		int w = width * 3 /4;
		x[0] = w / 8;
		x[1] = w * 3  /8;
		x[2]= w * 5 / 8;
		x[3] = w * 7 /8;

		// Taller screens use a quarter of the height and mark 2, which gives onDraw a smaller
		// bottom margin. Height 1280 gives 320; height 800 gives 266.
		if (height > 854) {
			this.height = height / 4;
			
			mark = 2;
		} else {
			this.height = height / 3;
			mark = 1;
		}
	}
	
	public void setTemperature(List<Integer> topTem,List<Integer> lowTem){
		this.topTem = topTem;
		this.lowTem = lowTem;
		this.postInvalidate();
	}
	
	/**
	 * top and low must be the same length, no more than four, because both are indexed by top's
	 * size into four-slot arrays.
	 */
	public void setBitmap(List<Integer> top,List<Integer> low){
		for(int i=0;i<top.size();i++){
			topBmps[i] = WeatherPic.getSmallPic(context, top.get(i), 0, 0);
			lowBmps[i] = WeatherPic.getSmallPic(context, low.get(i), 1, 0);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Pixels per degree grow with the height: height 320 gives distance 2 and multiple 4.
		int distance = this.height /200 + 1;
		int multiple = distance * 2;
		float point1,point2;
		Paint.FontMetrics fontMetrics = mPaint1.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		
		// Nothing is drawn while lowTem is empty, even if topTem has values, because base depends
		// on the lowest low.
		if(lowTem.size()>0){
			int lowbest = lowTem.get(0);
			for(int tem:lowTem){
				if(lowbest>tem){
					lowbest = tem;
				}
			}
			// base is the y of zero degrees, placed so the lowest low lands 100 pixels (80 when
			// mark is 2) above height. With height 320, mark 2, multiple 4 and a lowest of -5: te
			// is 20, base is 220, and -5 draws at 240.
			int te = -lowbest * multiple;
			int base = this.height - 100 - te;	
			if(mark == 2){
				base = this.height - 80 - te;
			}
			Logger.i("TrendView","height:"+this.height);
			Logger.i("TrendView","0的位置："+base);
			// High labels sit above their dots and low labels below, offset by the font height.
			int base1 = (int)(base -  fontHeight /2);
			int base2 = (int)(base + fontHeight);
			
			// Every point but the last also draws a segment to the next, so n values give n-1
			// segments.
			for(int i=0;i<topTem.size();i++){
				point1 = -topTem.get(i) * multiple;
				if (i != topTem.size() - 1) {
					point2 = -topTem.get(i + 1) * multiple;
					canvas.drawLine(x[i], point1 + base, x[i + 1], point2 + base,mPaint1);
				}
				canvas.drawText(topTem.get(i) + "℃", x[i], base1 + point1,mPaint1);
				canvas.drawCircle(x[i], point1+ base, 7, mPaint1);
			}
			for(int i=0;i<lowTem.size();i++){
				point1 = -lowTem.get(i) * multiple;
				if (i != lowTem.size() - 1) {
					point2 = -lowTem.get(i + 1) * multiple;
					canvas.drawLine(x[i], point1 + base, x[i + 1], point2 + base,mPaint2);
				}
				canvas.drawText(lowTem.get(i) + "℃", x[i], base2 + point1,mPaint2);
				canvas.drawCircle(x[i], point1+ base, 7, mPaint2);
			}
		}
		
		
	}

}
