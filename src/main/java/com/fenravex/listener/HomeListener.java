package com.fenravex.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the Home key is pressed, from the system's close-dialogs broadcast
 * with reason "homekey".
 */
public class HomeListener {

	/** Receives the Home key presses. */
	public interface OnHomePressedListener {
		void onHomePressed();
	}

	private static final String REASON = "reason";
	private static final String REASON_HOME_KEY = "homekey";

	private Context context;
	private OnHomePressedListener listener;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (REASON_HOME_KEY.equals(intent.getStringExtra(REASON)) && listener != null) {
				listener.onHomePressed();
			}
		}
	};

	public HomeListener(Context context) {
		this.context = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
	}

	/** Starts watching for the Home key. */
	public void startWatc() {
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	/** Stops watching for the Home key. */
	public void stopWatch() {
		context.unregisterReceiver(receiver);
	}
}
