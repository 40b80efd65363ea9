/*
 * Posts one sound notification that uses a custom RemoteViews layout showing the app name and
 * introduction text, and has a blue LED setting. Tapping it opens BottomMenu.
 */
package com.fenravex.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

public class NotificationExtrends {

	private Context context;

	public NotificationExtrends(Context context) {
		this.context = context;
	}

	/**
	 * Fixed ID, so each call replaces the notification this class posted before instead of adding
	 * another.
	 */
	private static int MOOD_NOTIFICATIONS = 2;

	public void showNotification() {

		Notification notify = new Notification(R.drawable.icon40px, "",
				System.currentTimeMillis());
		notify.defaults = Notification.DEFAULT_SOUND;
		notify.flags = Notification.FLAG_ONGOING_EVENT;
		// AUTO_CANCEL is combined with ONGOING_EVENT, and the notification is removed when the
		// user taps it.
		notify.flags |= Notification.FLAG_AUTO_CANCEL;

		notify.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Clears the default-lights bit so the custom ledARGB and ledOnMS values apply.
		notify.defaults &= ~Notification.DEFAULT_LIGHTS;
		notify.ledARGB = Color.BLUE;
		notify.ledOnMS = 5000; // 闪光时间，毫秒

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent mIntent = new Intent();
		mIntent.setClass(context, BottomMenu.class);
		mIntent.setAction(Intent.ACTION_MAIN);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras.
		// SINGLE_TOP reuses BottomMenu when it is already on top.
		PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);  

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notifaction_style);
		contentView.setTextViewText(R.id.nf_title,
				context.getResources().getString(R.string.app_name));
		contentView.setTextViewText(R.id.text_value,
				context.getResources().getString(R.string.apply_introduction));
		notify.contentView = contentView;
		notify.contentIntent = mPendingIntent;
		notificationManager.notify(MOOD_NOTIFICATIONS, notify);
	}
}
