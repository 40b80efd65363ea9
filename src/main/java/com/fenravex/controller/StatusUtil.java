package com.fenravex.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenravex.tools.comm.CheckUtil;

/**
 * Device state questions: whether a service is running and whether Wi-Fi carries the network.
 */
public class StatusUtil {

	private Context context;

	public StatusUtil(Context context) {
		this.context = context;
	}

	public static boolean isServiceRunning(Context context, String className) {
		return CheckUtil.isServiceRunning(context, className);
	}

	/** True when the active network is connected over Wi-Fi. */
	public boolean isWIFIConnecting() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
