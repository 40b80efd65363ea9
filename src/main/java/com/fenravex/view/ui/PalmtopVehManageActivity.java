/*
 * Runs the launch screen. onCreate shows a fixed background image, starts ServiceListener, fills
 * in default server addresses on a worker thread and schedules a countdown. The TimerTask posts
 * the numbers 6 down to 1 to the Handler, which shows each one and starts VersionUpdate, aimed at
 * HomeActivity, when 3 arrives. A broadcast receiver feeds the horizontal progress dialog from
 * com.get.progress intents. onDestroy cancels the timer and clears queued messages so the
 * countdown loop and the Handler stop together.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.controller.StatusUtil;
import com.fenravex.domain.BitmapSize;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.APPWelcomBaseObjEntity;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.VersionUpdate;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.FileUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.ServiceListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class PalmtopVehManageActivity extends Activity implements View.OnClickListener {
	
	private final static String TAG = "PalmtopVehManageActivity";
	/**
	 * Also acts as the stop flag of the countdown loop, which ends once onDestroy sets this to
	 * null.
	 */
	private Timer timer;
	private TextView timerView;
	private SharedPreferences user;// 用户信息
	private SharedPreferences.Editor user_edit;
	private ImageView imageView;	
	private DialogConfig dc;
	private ProgressDialog mProgressDialog;
	private MyReceive mr;
	/**
	 * Last percentage received from a broadcast, on the dialog's 0 to 100 scale.
	 */
	private int progress = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {// 进行初始化


		super.onCreate(savedInstanceState);
		Logger.e(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.palmtop);
				
		ExitApp.getInstance().addActivity(this);
		dc = new DialogConfig(this);
		createProgressDialog();
		timerView = (TextView) findViewById(R.id.timer);
		user = getSharedPreferences("Users", Activity.MODE_PRIVATE);
		user_edit = user.edit();
		imageView = (ImageView) findViewById(R.id.welcome_imageshow);
		
		imageView.setOnClickListener(this);
		
		
		verifyWelcomeImg2();
		
		startService(new Intent(this, ServiceListener.class));
		
		// Writes a default server address from string resources only for each key not yet stored,
		// so addresses saved earlier are kept; the commit runs on this worker thread rather than
		// the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String url = user.getString("URL", null);
				final String url2 = user.getString("URL2", null);

				String temp, temp2;
				if (url == null) {
					temp = getResources().getString(R.string.service_one);
					user_edit.putString("URL", temp);
				}
				if (url2 == null) {
					temp2 = getResources().getString(R.string.service_two);
					user_edit.putString("URL2", temp2);
				}

				user_edit.commit();
			}
		}).start();

		timer = new Timer();
		// Runs the countdown task once, after 1 ms, on the timer's own background thread.
		timer.schedule(task, 1);
		
	}
	
	

	/**
	 * Builds the dialog without showing it; its maximum of 100 matches the Progress values that
	 * MyReceive passes in.
	 */
	public void createProgressDialog(){
		mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(R.string.prompt2);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress);
        mProgressDialog.setSecondaryProgress(0);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Removes countdown messages still in the queue, so a pending 3 does not start an update
		// after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		task = null;
		
		Logger.e(TAG, "OnDestory");
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();	
		
		IntentFilter filter=new IntentFilter("com.get.progress");
		// Registers the receiver only when none has been created yet.
		if(mr==null){
			mr=new MyReceive();
			registerReceiver(mr, filter);
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mr);
		// Leaving the screen in any way ends it, so the launch screen is not shown again on
		// return.
		finish();
	
	}

	/**
	 * 用定时器进行休眠
	 */
	TimerTask task = new TimerTask() {

		public void run() {
			// Sends 6, 5, 4, 3, 2, 1 at 300 ms intervals, so 3 arrives after about 900 ms; the
			// loop stops early when timer becomes null.
			int i = 6;
			while (i > 0 && timer != null) {
				handler.sendEmptyMessage(i);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				i--;
			}
		}
	};

	/**
	 * 进行UI线程和显示倒数数字
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Logger.i(TAG, "i:"+msg.what);
			// Runs on the main thread, so the countdown number can be written to the view here.
			timerView.setText(msg.what + "");
			
			System.out.println( "进入");
			switch (msg.what) {
			// Only the value 3 starts the version check; every other value just updates the
			// countdown text.
			case 3:
				VersionUpdate vUpdate = new VersionUpdate(
						PalmtopVehManageActivity.this,
						PalmtopVehManageActivity.this, HomeActivity.class);
				vUpdate.startUpdate();
				break;

			default:				
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rs;
		// Back opens the exit dialog instead of closing the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			dc.showInfoExit();
			rs = true;
		} else {
			rs = super.onKeyDown(keyCode, event);
		}
		return rs;
	}

	/**
	 * get imagae from file or net
	 */
	private void verifyWelcomeImg() {
		// Prefers a saved welcome.jpg in internal storage as the background and falls back to the
		// bundled image when the file is missing or cannot be read.
		FrameLayout fl = (FrameLayout) findViewById(R.id.welcome_ly);
		try {

			File welcomeimg = new File(getFilesDir().getAbsolutePath(),
					"welcome.jpg");
			if (welcomeimg.exists()) {
				try {
					fl.setBackgroundDrawable((new BitmapDrawable(
							BitmapSize.getBitmapByPath(getFilesDir()
									.getAbsolutePath() + "/" + "welcome.jpg",
									null, 0, 0))).getCurrent());
				} catch (FileNotFoundException e) {
					ViewUtil.showLogfoException(e);
					fl.setBackgroundResource(R.drawable.palmtop_bg);
				}
			} else {
				fl.setBackgroundResource(R.drawable.palmtop_bg);
			}
		} catch (Exception e) {
			fl.setBackgroundResource(R.drawable.palmtop_bg);
			
		}
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				try {
					
					URL url = new URL(params[0]);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream inputStream = conn.getInputStream();
					BitmapFactory.decodeStream(inputStream);
				} catch (MalformedURLException e) {
					ViewUtil.showLogfoException(e);
				} catch (IOException e) {
					ViewUtil.showLogfoException(e);
				}
				return null;
			}
			
		};
		task.execute("http://pic.6188.com/upload_6188s/flashAll/s800/20130823/1377221503BIp88N.jpg");
	}
	
	private void verifyWelcomeImg2() {
		
		// Always shows the bundled background; a saved welcome.jpg is not consulted here.
		imageView.setImageResource(R.drawable.palmtop_bg);
	}

	/**
	 * 获取即时更新的图片Icon地址
	 * @param code
	 */
	public void getWelcomUrl(String code) {

		// Sends an RS01 request with the launch source name and the caller's current update code;
		// the reply is handled in returnMessage below.
		Gson gson = UILApplication.getInstance().gson;
		SendDataBasicInfo<String> sendDataBasicInfo = InitPojo.getBasicInfo(this);
		sendDataBasicInfo.setMarker("RS01");
		sendDataBasicInfo.setData(getString(R.string.sourceName_launch));
		sendDataBasicInfo.setUpdateCode(code);

		String js = gson.toJson(sendDataBasicInfo);
		new MHandler(this, js, null, new MHandler.DataCallBack() {

			@Override
			public void returnMessage(Message message) {
				Bundle bundle = message.getData();
				if (bundle != null) {
					switch (message.what) {

					case 1:
						String newupdatecode = bundle.getString("UpdateCode");
						// An empty value, null or the literal text null leaves the stored image
						// unchanged.
						if (newupdatecode == null || newupdatecode.equals("")|| newupdatecode.equals("null")) {

							return;
						}
						new Thread(new Runnable() {

							@Override
							public void run() {
								// The code default deletes the stored welcome image. Any other
								// code is handled only over WiFi: the new code is saved first,
								// then the image URL from data is fetched.
								if (newupdatecode.equals("default")) {

									new FileUtil().removeFile("JTXMS/User/welcome.jpg");
								} else {
									boolean iswifi = new StatusUtil(PalmtopVehManageActivity.this).isWIFIConnecting();
									if (iswifi) {

										InitData.saveUpdaterCode(PalmtopVehManageActivity.this, "RS01", newupdatecode);
										String s = bundle.getString("data");
										APPWelcomBaseObjEntity appw = gson.fromJson(s, APPWelcomBaseObjEntity.class);
										if (appw != null) {
											Logger.i(TAG, "update app welcome image");
											ImageLoader imageLoader = ImageLoader.getInstance();
											// Loads synchronously, which is why this runs on its
											// own thread; a decoded bitmap is written to
											// welcome.jpg and then recycled.
											Bitmap bitmap = imageLoader.loadImageSync(appw.getObjUrl());
											if (bitmap != null) {
												Logger.i(TAG, "save Net pic");
												new FileUtil().writeSDFromInput("welcome.jpg", bitmap);
												bitmap.recycle();
											}
										}
									}
								}
							}
						}).start();
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String data) {

			}
		}, null);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.welcome_imageshow:

			// Tapping the image opens HomeActivity without waiting for the countdown.
			startActivity(new Intent(this, HomeActivity.class));

			break;

		default:
			break;
		}
	}
	
	
	class MyReceive extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing extra counts as 100, which closes the dialog.
			progress = intent.getIntExtra("Progress", 100);
			mProgressDialog.setProgress(progress);
			if(progress == 100){
				mProgressDialog.cancel();
			}
		}
		
	}
}
