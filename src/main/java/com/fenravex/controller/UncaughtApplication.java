/*
 * Application subclass that installs CrashHandler with the application context when the process
 * starts.
 */
package com.fenravex.controller;

import android.app.Application;

import com.fenravex.tools.CrashHandler;

public class UncaughtApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(getApplicationContext());
	}

}
