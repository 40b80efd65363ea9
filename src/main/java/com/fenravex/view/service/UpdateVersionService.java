/*
 * Downloads an update package into a local file on a background thread, checks that its signing
 * certificates match this app's, and then opens the system installer. onStartCommand sets the
 * target file, URL and notification, and starts the worker only when none is running. The worker
 * reports an integer result to updateVersionHandler, which shows a toast, updates notification id
 * 1 and stops the service. During the download, progress goes both to that notification and to a
 * "com.get.progress" broadcast. createNotification must run before the worker, because the
 * progress updates reuse its pendingIntent.
 */
package com.fenravex.view.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.tools.comm.FileUtil;
import com.fenravex.view.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateVersionService extends Service {
	String titleName;
	File updateFile;
	NotificationManager notificationManager;
	/**
	 * One Notification object is shared by createNotification, the download loop and the handler,
	 * and each of them changes its text and reposts it under id 1.
	 */
	Notification notification = new Notification();
	PendingIntent pendingIntent;
	String downUrl;
	/**
	 * Non-null while a download worker is pending; onStartCommand starts a new thread only when
	 * this is null, and the handler clears it.
	 */
	UpdateVersionRunnable updateRunnable;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart by the system can deliver a null intent, which carries no URL, so the service
		// stops without downloading.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		titleName = "PalmtopVehManage";
		updateFile = FileUtil.createFile(titleName);
		downUrl = intent.getStringExtra("downloadUrl");
		notificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		createNotification();
		// Later starts that arrive while a worker runs only refresh the fields and the
		// notification; the running worker reads downUrl and updateFile when it reaches the
		// download.
		if (updateRunnable == null) {
			updateRunnable = new UpdateVersionRunnable();
			new Thread(updateRunnable).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Built together with the service object on the main thread, so it is bound to the main looper
	 * and the toasts and notifications below are issued from the UI thread.
	 */
	Handler updateVersionHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Clearing updateRunnable lets the next onStartCommand launch a fresh download.
			if (updateRunnable != null) {
				new Thread(updateRunnable).interrupt();
				updateRunnable = null;
			}
			Bundle bundle = msg.getData();
			String appname = getString(R.string.app_name);
			// Result codes: 1 means a download whose signature matched, 2 means an exception or a
			// signature mismatch, and 3 means the network check failed. 0 (nothing downloaded) is
			// handled as a failure.
			switch (bundle.getInt("Result")) {
			case 1:
				Toast.makeText(UpdateVersionService.this, R.string.downloadsuc,
						Toast.LENGTH_LONG).show();
				// Only the success notification plays the default sound.
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.setLatestEventInfo(UpdateVersionService.this,
						appname, getString(R.string.downloadok), pendingIntent);
				notificationManager.notify(1, notification);
				installApk();
				UpdateVersionService.this.stopSelf();
				break;
			case 0:
			case 2:
				Toast.makeText(UpdateVersionService.this,
						R.string.downloadfail, Toast.LENGTH_LONG).show();
				notification.setLatestEventInfo(UpdateVersionService.this,
						appname, getString(R.string.downloadfail), pendingIntent);
				notificationManager.notify(1, notification);
				UpdateVersionService.this.stopSelf();
				break;
			case 3:
				Toast.makeText(UpdateVersionService.this,
						R.string.pleasecheckNet, Toast.LENGTH_LONG).show();
				notification.setLatestEventInfo(UpdateVersionService.this,
						appname, getString(R.string.downloadfail), pendingIntent);
				notificationManager.notify(1, notification);
				UpdateVersionService.this.stopSelf();
				break;
			}
		}
	};

	public void createNotification() {
		notification.icon = R.drawable.icon40px;
		Uri uri = Uri.fromFile(updateFile);
		// The pending intent opens updateFile as a package archive, so tapping the notification at
		// any stage tries to install that file.
		Intent mIntent = new Intent(Intent.ACTION_VIEW);
		mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		pendingIntent = PendingIntent.getActivity(this, 0, mIntent, 0);
		notification.setLatestEventInfo(UpdateVersionService.this,
				getString(R.string.app_name), "%0", pendingIntent);
		notificationManager.notify(1, notification);
	}

	class UpdateVersionRunnable implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			boolean checkOK = CheckUtil.checkNet(
					UpdateVersionService.this.getApplicationContext(), 1);
			if (checkOK) {
				try {
					long result = downloadUpdateFile(downUrl, updateFile);
					// The signature check runs only when bytes were written; a package signed
					// differently is deleted, and the thrown exception turns the result into 2.
					if (result > 0 && !hasAppSignature(updateFile)) {
						updateFile.delete();
						throw new Exception("fail!");
					}
					if (result > 0) {
						bundle.putInt("Result", 1);
					} else {
						// nothing downloaded: handled as a failure
						bundle.putInt("Result", 0);
					}
				} catch (Exception e) {
					ViewUtil.showLogfoException(e);
					bundle.putInt("Result", 2);
				}
			} else {
				bundle.putInt("Result", 3);
			}
			msg.setData(bundle);
			updateVersionHandler.sendMessage(msg);

		}

	}

	/**
	 * Returns true only when the archive can be parsed, has at least one signature, and its
	 * signatures equal those of the installed app; a missing own package also yields false.
	 */
	private boolean hasAppSignature(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so both the count and the order of
			// signatures must match.
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void installApk() {
		Uri uri = Uri.fromFile(updateFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A Service has no task of its own, so the installer activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		this.startActivity(intent);
	}

	/**
	 * 下载文件保存的路径
	 * 
	 * @param urlStr
	 *            下载地址
	 * @param file
	 *            保存的文件
	 * @throws Exception
	 */
	public long downloadUpdateFile(String urlStr, File file) throws Exception {
		// Returns the number of bytes written; the file is opened without append, so any earlier
		// content is replaced.
		long totalSize = 0;
		int downloadCount = 0;
		int currentSize = 0;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		HttpURLConnection httpConnection = null;
		try {
			URL url = new URL(urlStr);
			httpConnection = (HttpURLConnection) url.openConnection();
			// 设置用户代理
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ currentSize + "-");
			}
			// 设置连接超时时间
			httpConnection.setConnectTimeout(10000);
			// 如果超过20s未收到数据，则认为超时
			httpConnection.setReadTimeout(20000);
			int updateTotalSize = httpConnection.getContentLength();
			// Only 404 is turned into an explicit failure here; other error statuses surface when
			// getInputStream throws.
			if (httpConnection.getResponseCode() == 404) {

				throw new Exception("fail!");
			}
			inputStream = httpConnection.getInputStream();
			fos = new FileOutputStream(file, false);
			byte buffer[] = new byte[4096];
			int readsize = 0;
			while ((readsize = inputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;

				// Progress is sent in steps of 5. The first chunk moves downloadCount from 0 to 5
				// and broadcasts 10. After that, a step needs the percentage minus 5 to exceed
				// downloadCount, so at 11 percent it becomes 10 and broadcasts 15.
				if (downloadCount == 0
						|| (int) (totalSize * 100 / updateTotalSize) - 5 > downloadCount) {

					downloadCount += 5;

					Intent upIntent = new Intent("com.get.progress");
					upIntent.putExtra("Progress", downloadCount + 5);
					upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sendBroadcast(upIntent);

					notification.setLatestEventInfo(this, this
							.getString(R.string.app_name), "%" + downloadCount,
							pendingIntent);
					notificationManager.notify(1, notification);
				}
			}
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		// A result of 0 means the response body was empty, which the worker reports as result 0.
		return totalSize;
	}
}
