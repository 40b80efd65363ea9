/*
 * Shows the signed-in user's profile screen. onResume fills in the name, level, experience, points
 * and account from the stored user record, and ticks the rows that are already bound. onClick
 * sends each row to a binding, record, violation, notice or password screen, or logs the user out.
 * Tapping the avatar opens a chooser, and onActivityResult turns its reply into a camera or
 * gallery request and then a square crop. setImageToView rounds the crop, shows it, then writes
 * and uploads it as Base64 from a worker thread that posts message 21 to updateHandler.
 */
package com.fenravex.view.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.controller.UserPayUtil;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.BMapUtil;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.FileUtil;
import com.fenravex.view.BuinessSelect;
import com.fenravex.view.DialogList;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.UserDataBinding;
import com.fenravex.view.service.ClearDataThread;
import com.fenravex.view.setting.UpdatePasswd;
import com.fenravex.widget.ToastView;

import java.io.File;

@SuppressLint("ValidFragment")
public class UserCenterActivity extends Activity implements View.OnClickListener {
	private Activity mActivity = this;
	private TextView user_level, user_exper, user_jifen;
	private TextView user_name;
	private TextView loginname;
	private Gson gson;
	private ToastView toastView;
	private static final String TAG = "UserCenterFragment";
	/**
	 * Request codes for the gallery pick, camera capture and crop steps; the first switch in
	 * onActivityResult uses them to tell which step just finished.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private FileUtil fileUtil;
	private ImageView user_pic;
	private Drawable rightDrawable;
	private Dialog dialog;
	/**
	 * Source image of the last crop, set by startPhotoZoom and read by deleteLatestPhoto to delete
	 * that file once the avatar is set.
	 */
	private Uri cameraURi;
	private int num = 0;
	/**
	 * Name of the file the cropped avatar is written to, built in onCreate from the account, so
	 * account "abc" gives "abcface.png".
	 */
	private String imagename;
	private OnFunctionListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_usercenter);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		user_level = (TextView) findViewById(R.id.userlevel);
		user_exper = (TextView) findViewById(R.id.userexperience);
		user_jifen = (TextView) findViewById(R.id.userjifen);
		user_name = (TextView) findViewById(R.id.userName);
		loginname = (TextView) findViewById(R.id.longinmae);
		TextView exit_login = (TextView) findViewById(R.id.login_exit);
		user_pic = ((ImageView) findViewById(R.id.user_pic));
		UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mActivity);
		imagename = ufi.getAccount() + new String("face.png");
		ViewUtil.showFacePic(ufi, user_pic);
		rightDrawable = getResources().getDrawable(R.drawable.tick);
		// Bounds must be set here because onResume attaches the tick with setCompoundDrawables,
		// which draws a drawable only within bounds already set; without them the tick would not
		// show.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());

		findViewById(R.id.bindIdentity).setOnClickListener(this);
		findViewById(R.id.bindCar).setOnClickListener(this);
		findViewById(R.id.bindLicense).setOnClickListener(this);
		findViewById(R.id.bindMDPwd).setOnClickListener(this);
		findViewById(R.id.bindywrecord).setOnClickListener(this);
		findViewById(R.id.back_pointButton).setOnClickListener(this);
		findViewById(R.id.my_wf_id).setOnClickListener(this);
		findViewById(R.id.my_notice).setOnClickListener(this);
		exit_login.setOnClickListener(this);
		user_pic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same route as onBackPressed: returns to HomeActivity with ishome set and finishes this
		// screen.
		case R.id.back_pointButton:
			Intent homeIntent = new Intent(mActivity, HomeActivity.class);
			homeIntent.putExtra("ishome",true);
			ViewUtil.startFromLeft(mActivity, homeIntent);
			finish();
			break;
		case R.id.bindywrecord:
			Intent businessIntent = new Intent(mActivity, BuinessSelect.class);
			businessIntent.putExtra("ishome",true);
			ViewUtil.startFromLeft(mActivity, businessIntent);
			break;
		// The three binding rows open the same UserDataBinding screen and differ only in
		// currentItem 0, 1 or 2.
		case R.id.bindIdentity:
			Intent identityIntent = new Intent(mActivity,
					UserDataBinding.class).putExtra("currentItem", 0);
			ViewUtil.startFromLeft(mActivity, identityIntent);
			break;
		case R.id.bindCar:
			Intent carIntent = new Intent(mActivity, UserDataBinding.class)
					.putExtra("currentItem", 1);
			ViewUtil.startFromLeft(mActivity, carIntent);
			break;
		case R.id.bindLicense:
			Intent licenseIntent = new Intent(mActivity, UserDataBinding.class)
					.putExtra("currentItem", 2);
			ViewUtil.startFromLeft(mActivity, licenseIntent);
			break;
		case R.id.my_wf_id:
			CarIllegalSearchInfo searchInfo = new CarIllegalSearchInfo();
			UserFullInfo ufi = InitPojo.getUserFullInfo(this);
			// Only a non-empty plate number (hphm) opens the violation screen, with plate, clsbdh
			// and hpzl passed as JSON; otherwise a toast is shown and nothing opens.
			if(ufi.getHphm()!=null&&!ufi.getHphm().equals("")){
				searchInfo.setHphm(ufi.getHphm());
				searchInfo.setClsbdh(ufi.getClsbdh());
				searchInfo.setHpzl(ufi.getHpzl());
				String js = gson.toJson(searchInfo);
				Intent searchIntent = new Intent(this, IllegalProcessCommitAll.class);
				searchIntent.putExtra("data", js);
				searchIntent.putExtra("flag", "2");// 跳转到其他界面时给的标识
				startActivity(searchIntent);
			}else{
				toastView.initToast(R.string.changeweatherinfo, Toast.LENGTH_SHORT);
			}
			
			break;
		case R.id.my_notice:
			Intent noticesIntent = new Intent(this, NoticesListActivity.class);
			startActivity(noticesIntent);
			break;

		case R.id.bindMDPwd:
			Intent pwdIntent = new Intent(mActivity, UpdatePasswd.class);
			ViewUtil.startFromLeft(mActivity, pwdIntent);
			break;
		case R.id.login_exit:
			// 当用户点击退出 清除所有数据
			new Thread(new ClearDataThread(mActivity)).start();
			// Data clearing runs on its own thread, so notifications are cancelled and
			// HomeActivity starts without waiting for it.
			NotificationManager manager = ((NotificationManager) mActivity.getSystemService(NOTIFICATION_SERVICE));
			manager.cancelAll();
			Intent logoutintent = new Intent(mActivity, HomeActivity.class);
			// NEW_TASK with CLEAR_TASK replaces the whole task, this activity included, with a
			// fresh HomeActivity, so no finish call is needed.
			logoutintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(logoutintent);
			mActivity.overridePendingTransition(R.anim.alpha_enter,R.anim.alpha_exit);
			break;
		case R.id.user_pic:
			Intent dialogIntent = new Intent(mActivity, DialogList.class);
			// Request code 2 equals RESULT_REQUEST_CODE, so the chooser's reply also passes
			// through the crop case in onActivityResult; the chosen option itself comes back as
			// the result code.
			dialogIntent.putExtra("mark", 2);
			startActivityForResult(dialogIntent, 2);
			break;
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		Logger.i(TAG, "onResume");
		UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mActivity);
		String showname = ufi.getNickName();
		// Falls back to the account when the nickname is null, empty or the literal text "null"; a
		// nickname of "null" with account "abc" shows "abc".
		if (showname == null || showname.equals("") || showname.equals("null")) {
			showname = ufi.getAccount();
		}
		user_name.setText(showname);
		// Appending "" turns the numbers into text, so setText takes a string instead of treating
		// the int as a resource id.
		user_level.setText(ufi.getUserLevel() + "");
		user_exper.setText(ufi.getCurrentXP() + "");
		user_jifen.setText(ufi.getCurrentAP() + "");
		loginname.setText(ufi.getAccount() + "");
		InitPojo.getCarInfo(mActivity);
		InitPojo.getDrivingLicenseInfo(mActivity);
		if (ufi != null && ufi.getSfzmhm() != null)
			((TextView) findViewById(R.id.bindIdentity)).setCompoundDrawables(
					null, null, rightDrawable, null);
		if (ufi != null && ufi.getHphm() != null)
			((TextView) findViewById(R.id.bindCar)).setCompoundDrawables(null,
					null, rightDrawable, null);
		if (ufi != null && ufi.getSfzmhm() != null)
			((TextView) findViewById(R.id.bindLicense)).setCompoundDrawables(
					null, null, rightDrawable, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.i(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; any other result goes through both switches, first by
		// request code for a finished camera, gallery or crop step, then by result code for the
		// chooser's choice.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// The camera was told to write face.jpg on external storage, so that same file is
				// read back for cropping.
				if (BMapUtil.hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory(),
							"face" + ".jpg");
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					new ToastView(mActivity).initToast(
							R.string.nosdcartosavePic, Toast.LENGTH_SHORT);
				}
				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					setImageToView(data);
				}
				break;
			}

			switch (resultCode) {
			// The chooser returns the id of the picked view as the result code; the camera output
			// is aimed at face.jpg only when a card is present.
			case R.id.getpic_fromcamer:
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				if (BMapUtil.hasSdcard()) {
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(), "face"
									+ ".jpg")));
				}
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				break;
			case R.id.getpic_fromsdcard:
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
				break;
			}
		}

	}

	/**
	 * Records the source for later deletion and asks a crop activity for a 1:1 crop scaled to 100
	 * by 100 pixels. Because of return-data, the bitmap comes back in the result extras under
	 * "data", where setImageToView reads it.
	 */
	public void startPhotoZoom(Uri uri) {
		cameraURi = uri;
		Logger.i(TAG, "uri:" + uri.toString());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private void setImageToView(Intent data) {
		Logger.i(TAG, "setImageToView");
		Bundle extras = data.getExtras();
		// With no extras there is no bitmap, so nothing is shown, saved, uploaded or deleted.
		if (extras != null) {
			fileUtil = new FileUtil();
			Bitmap recBitmap = extras.getParcelable("data");
			recBitmap = ViewUtil.compressImage(recBitmap);
			// The round bitmap is sized to the avatar view's current width, so that view must
			// already be laid out.
			final Bitmap photo = ViewUtil.getCroppedRoundBitmap(recBitmap,
					user_pic.getWidth());
			user_pic.setImageBitmap(photo);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Writing, encoding and upload run off the UI thread; if writing returns no
					// file, nothing is sent and no message is posted.
					File file = fileUtil.writeSDFromInput(imagename, photo);
					if (file != null) {
						String picString = fileUtil.getBase64code(file);
						SendDataBasicInfo<UserFullInfo_new> sendDataBasicInfo = InitPojo
								.getBasicInfo(mActivity);
						UserFullInfo_new user = new UserFullInfo_new();
						user.setFacePic(picString);
						sendDataBasicInfo.setData(user);
						// The request carries only the face picture, in a fresh user record inside
						// the shared basic info, with marker UA04.
						sendDataBasicInfo.setMarker("UA04");
						String js = InitPojo.getGson(mActivity).toJson(
								sendDataBasicInfo);
						Message message = new Message();
						message.what = 21;
						updateHandler.sendMessage(message);
						// Looper.prepare gives this worker thread a message queue before
						// submitPersonInfo runs, and Looper.loop then keeps the thread processing
						// messages until its looper quits.
						Looper.prepare();
						new UserPayUtil(mActivity).submitPersonInfo(js, true);
						Looper.loop();
					}
				}
			}).start();
			// The compressed source bitmap is recycled right after the worker starts; the worker
			// only uses photo.
			if (recBitmap != null)
				recBitmap.recycle();
			deleteLatestPhoto();
		}
	}

	/**
	 * 用于删除摄像头摄像产生的图片
	 */
	private void deleteLatestPhoto() {
		File file = new File(cameraURi.getPath());
		Logger.e(TAG, file.delete()+ "");
	}

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * message 21 from the upload worker is handled on the UI thread.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logger.i(TAG, "handler");
			Message sendMessage = new Message();
			sendMessage.what = 21;
			// listener is never assigned in this activity
			if (listener != null) {
				listener.processMessage(sendMessage);
			}

		}
	};

	@Override
	public void onDestroy() {
		Logger.i(TAG, "onDestory");
		super.onDestroy();
		rightDrawable = null;
	}
	@Override
	public void onBackPressed() {
		Intent homeIntent = new Intent(mActivity, HomeActivity.class);
		homeIntent.putExtra("ishome",true);
		ViewUtil.startFromLeft(mActivity, homeIntent);
		finish();
	}
}
