package com.fenravex.view.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the splash screen and stopped at exit (DialogConfig.showInfoExit): each start
 * starts the reminder service TimingRemindService, which exit stops with it.
 */
public class ServiceListener extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, TimingRemindService.class));
		return super.onStartCommand(intent, flags, startId);
	}
}
