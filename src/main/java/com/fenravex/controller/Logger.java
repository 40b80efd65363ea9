package com.fenravex.controller;

import android.util.Log;

import com.fenravex.view.BuildConfig;

/**
 * The app's log: a thin wrapper over android.util.Log that writes only in debug builds.
 */
public class Logger {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
