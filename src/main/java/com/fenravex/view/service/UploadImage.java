/*
 * Uploads images once on a background thread through WebServiceUtil, then shows a toast chosen by
 * the returned string and stops the service. onStart launches a worker only when none exists. The
 * worker posts its result to uploadHandler on the main thread, and clearing upload there lets a
 * later start run another upload. A failed network check is reported as "3".
 */
package com.fenravex.view.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.fenravex.controller.WebServiceUtil;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.view.R;
import com.fenravex.widget.ToastView;

public class UploadImage extends Service {
	private Upload upload;
	private Thread uploadThread;
	private ToastView toastView;
	@Override
	public void onCreate() {
		super.onCreate();
		toastView=new ToastView(this);
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (upload == null) {
			upload = new Upload();
			uploadThread = new Thread(upload);
			uploadThread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting upload to null here means a result arriving after destruction is ignored by the
		// handler.
		if (upload != null) {
			uploadThread.interrupt();
			upload = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class Upload implements Runnable {

		@Override
		public void run() {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			boolean checkOK = CheckUtil.checkNet(
					UploadImage.this.getApplicationContext(), 2);
			if (checkOK) {
				WebServiceUtil responseUtil = new WebServiceUtil(
						UploadImage.this.getApplication());
				String result = responseUtil.uploadImageToService2();
				bundle.putString("Result", result);
				msg.setData(bundle);
			} else {
				bundle.putString("Result", "3");
				msg.setData(bundle);
			}
			uploadHandler.sendMessage(msg);
		}

	}

	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message that arrives with upload already null is dropped, with no toast and no
			// stopSelf.
			if (upload != null) {
				new Thread(upload).interrupt();
				upload = null;
			} else {
				return;
			}
			Bundle bundle = msg.getData();
			String result = bundle.getString("Result");
			// Both "1" and "0" count as success; any other value shows no toast, but the service
			// still stops.
			if (result.equals("1") || result.equals("0")) {
				toastView.initToast(R.string.uploadpictureok, Toast.LENGTH_SHORT);
			}
			else if (result.equals("3")) {
				toastView.initToast(R.string.pleasecheckNet, Toast.LENGTH_SHORT);
			}
			UploadImage.this.stopSelf();
		}
		};
}
