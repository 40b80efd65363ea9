/*
 * Shows a one-second countdown in a text view. A background thread creates a Timer whose task
 * lowers the shared time field and posts the new value to a main-thread Handler, which rewrites
 * the label. onDestroy stops the timer and drops any pending updates.
 */
package com.fenravex.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class IllegalChuliSubActivity extends Activity{

	/**
	 * Shown as 11 at start; the first tick runs with zero delay and shows 10, so the label reads
	 * 11, 10, ... 0.
	 */
	int time = 11;
	TextView countDown;
	Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_chuli_sub);
		
		// display count down.
		countDown = (TextView)findViewById(R.id.countDown);
		countDown.setText(getString(R.string.daojishi)+String.valueOf(time));
		//start time task
		new countDownThread().start();
	}

	@Override
	protected void onDestroy() {
		// timer is assigned on the background thread, so it can still be null if the activity is
		// destroyed before that thread runs.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	//run timer task
	class countDownThread extends Thread{

		@Override
		public void run() {
			super.run();
			
			timer = new Timer();
			timer.schedule(new myTask(), 0 ,1000);
		}
	}
	
	// update UI
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			countDown.setText(getString(R.string.daojishi)+msg.what);
		}
	};
	
	class myTask extends TimerTask {

		@Override
		public void run() {
			
			Message msg = new Message();
			msg.what = --time;
			// The new value travels as the message's what code, which handleMessage appends to the
			// label text.
			handler.sendEmptyMessage(msg.what);
			// At zero the timer cancels itself, so no negative value is ever posted.
			if(time == 0) {
				timer.cancel();
			}
			
		}
		
	}
}
