/*
 * Shows bottom-aligned toasts built from the R.layout.toast layout, styled like the platform's
 * default text toast. The constructor reads the default toast's y offset and background once. Each
 * initToast call then inflates a fresh view, fills its message field and shows a new Toast with
 * these.
 */
package com.fenravex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.view.R;

public class ToastView {

	private Drawable drawable;
	private LayoutInflater inflater;
	private Context context;
	private int yOffset;
	
	public ToastView(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// This toast is never shown; it exists only so its default view and y offset can be read.
		Toast toast = Toast.makeText(context, "", 100);
		LinearLayout toastview = (LinearLayout) toast.getView();
		yOffset = toast.getYOffset();
		// Newer platforms give text toasts no view of their own; the custom toasts then go without it.
		this.drawable = toastview == null ? null : toastview.getBackground();
	}
	
	//自定义toast的内容和显示时间
	public void initToast(String message,int time){
		View toastRoot = inflater.inflate(R.layout.toast, null);
		TextView messView = (TextView) toastRoot.findViewById(R.id.message);
		messView.setText(message);
		
		Toast toastStart = new Toast(context);
		toastStart.setGravity(Gravity.BOTTOM, 0, yOffset);
		toastStart.setDuration(time);
		toastStart.setView(toastRoot);
		// A null drawable, left when the stock toast had no view, clears the inflated layout's own
		// background.
		toastRoot.setBackgroundDrawable(this.drawable);
		toastStart.show();
	}
	
	//自定义toast的内容和显示时间
		public void initToast(int id,int time){
			View toastRoot = inflater.inflate(R.layout.toast, null);
			TextView messView = (TextView) toastRoot.findViewById(R.id.message);
			// The int is taken as a string resource id, so it must name an existing string
			// resource.
			messView.setText(id);
			
			Toast toastStart = new Toast(context);
			toastStart.setGravity(Gravity.BOTTOM, 0, yOffset);
			toastStart.setDuration(time);
			toastStart.setView(toastRoot);
			toastRoot.setBackgroundDrawable(this.drawable);
			toastStart.show();
		}
}
