package com.fenravex.controller;

import android.app.Application;

import com.fenravex.dao.CaughtHandler;

public class UncaughtApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CaughtHandler.getInstance().init(getApplicationContext());
	}

}
