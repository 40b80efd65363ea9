/*
 * Shows the user's profile and binding status, routes its buttons to the binding, password and
 * business screens, and runs the avatar-change flow. Tapping the picture opens DialogList, whose
 * result code names the chosen source. That starts the camera (writing face.jpg to external
 * storage) or the gallery, and either image goes through startPhotoZoom to a crop. The cropped
 * bitmap is rounded and shown, then saved, Base64-encoded and submitted with marker "UA04" on a
 * worker thread, which also signals updateHandler. cameraURi and imagename carry state between
 * these steps.
 */
package com.fenravex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.controller.Logger;
import com.fenravex.controller.UserPayUtil;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.BMapUtil;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.FileUtil;
import com.fenravex.view.BuinessSelect;
import com.fenravex.view.DialogList;
import com.fenravex.view.R;
import com.fenravex.view.UserDataBinding;
import com.fenravex.view.service.ClearDataThread;
import com.fenravex.view.setting.UpdatePasswd;
import com.fenravex.widget.ToastView;

import java.io.File;

@SuppressLint("ValidFragment")
public class UserCenterFragment extends Fragment implements View.OnClickListener {
	private Activity mActivity;
	private static final String TAG = "UserCenterFragment";
	private View mainview;
	private OnFunctionListener listener;
	private ImageView user_pic;
	private int num = 0;
	private TextView user_level, user_exper, user_jifen, user_name, loginname;
	ImageButton back;
	private Drawable rightDrawable;

	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_REQUEST_CODE = 1;
	/* 用来标识请求gallery的activity */
	private static final int IMAGE_REQUEST_CODE = 0;
	/* 用来标识结果的activity */
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Set by startPhotoZoom to the image being cropped; deleteLatestPhoto later deletes the file
	 * at its path, so a crop must have started before setImageToView runs.
	 */
	private Uri cameraURi;
	/**
	 * Account plus "face.png", set in onCreateView and used as the file name the upload worker
	 * writes.
	 */
	private String imagename;
	private FileUtil fileUtil;
	private Dialog dialog;

	/**
	 * Bound to the Looper of the constructing thread, so the message sent from the upload worker
	 * is handled there. It forwards what 21 to listener when one is set, which only the
	 * one-argument constructor does.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logger.i(TAG, "handler");
			Message sendMessage = new Message();
			sendMessage.what = 21;
			if (listener != null) {
				listener.processMessage(sendMessage);
			}
		}

	};

	/**
	 * With this constructor listener stays null, so updateHandler forwards nothing.
	 */
	public UserCenterFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public UserCenterFragment(OnFunctionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the listener from the one-argument constructor across
		// configuration changes instead of recreating the fragment through the no-argument
		// constructor.
		this.setRetainInstance(true);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainview = inflater.inflate(R.layout.fragment_usercenter, null);
		user_level = (TextView) mainview.findViewById(R.id.userlevel);
		user_exper = (TextView) mainview.findViewById(R.id.userexperience);
		user_jifen = (TextView) mainview.findViewById(R.id.userjifen);
		user_name = (TextView) mainview.findViewById(R.id.userName);
		loginname = (TextView) mainview.findViewById(R.id.longinmae);
		TextView exit_login = (TextView) mainview.findViewById(R.id.login_exit);
		user_pic = (ImageView) mainview.findViewById(R.id.user_pic);
		UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mActivity);
		imagename = ufi.getAccount() + "face.png";
		ViewUtil.showFacePic(ufi, user_pic);
		rightDrawable = getResources().getDrawable(R.drawable.tick);
		// Bounds are set once because setCompoundDrawables draws a drawable only at the bounds it
		// already has; onResume reuses this drawable for each bound item.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		mainview.findViewById(R.id.bindIdentity).setOnClickListener(this);
		mainview.findViewById(R.id.bindCar).setOnClickListener(this);
		mainview.findViewById(R.id.bindLicense).setOnClickListener(this);
		mainview.findViewById(R.id.bindMDPwd).setOnClickListener(this);
		mainview.findViewById(R.id.bindywrecord).setOnClickListener(this);
		mainview.findViewById(R.id.back_pointButton).setOnClickListener(this);
		exit_login.setOnClickListener(this);
		user_pic.setOnClickListener(this);
		return mainview;
	}

	@Override
	public void onClick(View v) {
		// The three UserDataBinding entries differ only in the currentItem extra: 0 for identity,
		// 1 for car, 2 for license.
		switch (v.getId()) {
		case R.id.bindywrecord:
			Intent intent8 = new Intent(mActivity, BuinessSelect.class);
			intent8.putExtra("ishome", true);
			ViewUtil.startFromLeft(mActivity, intent8);
			break;
		case R.id.bindIdentity:
			Intent intent1 = new Intent(mActivity, UserDataBinding.class)
					.putExtra("currentItem", 0);
			ViewUtil.startFromLeft(mActivity, intent1);
			break;
		case R.id.bindCar:
			Intent intent2 = new Intent(mActivity, UserDataBinding.class)
					.putExtra("currentItem", 1);
			ViewUtil.startFromLeft(mActivity, intent2);
			break;
		case R.id.bindLicense:
			Intent intent3 = new Intent(mActivity, UserDataBinding.class)
					.putExtra("currentItem", 2);
			ViewUtil.startFromLeft(mActivity, intent3);
			break;
		case R.id.bindMDPwd:
			Intent intent5 = new Intent(mActivity, UpdatePasswd.class);
			ViewUtil.startFromLeft(mActivity, intent5);
			break;
		case R.id.login_exit:
			// The clearing task runs on its own thread, and any exception from creating or
			// starting it is dropped. The tab content is then replaced with JJZXFragment without
			// waiting for the task to finish.
			try {
				ClearDataThread clearDataThreadThread = new ClearDataThread(
						mActivity);
				new Thread(clearDataThreadThread).start();
			} catch (Exception e) {
			}

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			JJZXFragment fragment = new JJZXFragment();
			ft.replace(R.id.tab_content_id, fragment);
			ft.commit();
			break;
		case R.id.user_pic:
			Intent intent = new Intent(mActivity, DialogList.class);
			intent.putExtra("mark", 2);
			// DialogList reports the chosen source through resultCode; request code 2 is shared
			// with the crop, so both results arrive in the same onActivityResult branch.
			startActivityForResult(intent, RESULT_REQUEST_CODE);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i(TAG, "onResume");
		UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mActivity);
		String showname = ufi.getNickName();
		// A nickname that is null, empty or the literal text "null" falls back to the account; for
		// example, nickname "null" with account "abc" shows "abc".
		if (showname == null || showname.equals("") || showname.equals("null")) {
			showname = ufi.getAccount();
		}
		user_name.setText(showname);
		user_level.setText(ufi.getUserLevel() + "");
		user_exper.setText(ufi.getCurrentXP() + "");
		user_jifen.setText(ufi.getCurrentAP() + "");
		loginname.setText(ufi.getAccount() + "");

		// Ticks are only added here, never removed.
		if (ufi != null && ufi.getSfzmhm() != null) {
			((TextView) mainview.findViewById(R.id.bindIdentity))
					.setCompoundDrawables(null, null, rightDrawable, null);
		}
		if (InitPojo.getCarInfo(mActivity) != null) {
			((TextView) mainview.findViewById(R.id.bindCar))
					.setCompoundDrawables(null, null, rightDrawable, null);
		}
		if (InitPojo.getDrivingLicenseInfo(mActivity) != null) {
			((TextView) mainview.findViewById(R.id.bindLicense))
					.setCompoundDrawables(null, null, rightDrawable, null);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.i(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result skips both switches. The first switch acts on requestCode: a gallery
		// data URI or the camera's face.jpg goes to startPhotoZoom, and crop output with non-null
		// data goes to setImageToView.
		if (resultCode != Activity.RESULT_CANCELED) {

			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// Without external storage there is no face.jpg to crop, so only a toast is shown.
				if (BMapUtil.hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory(),
							"face.jpg");
					startPhotoZoom(Uri.fromFile(tempFile));

				} else {
					ToastView toastView = new ToastView(mActivity);
					toastView.initToast(
							com.fenravex.view.R.string.nosdcartosavePic, Toast.LENGTH_SHORT);
				}

				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					setImageToView(data);
				}
				break;
			}

			// The second switch reads resultCode as a view id sent back by DialogList and starts
			// the matching camera or gallery picker.
			switch (resultCode) {
			case R.id.getpic_fromcamer:
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (BMapUtil.hasSdcard()) {

					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(), "face.jpg")));
				}

				// Without storage the camera still starts, with no EXTRA_OUTPUT; the
				// CAMERA_REQUEST_CODE branch then checks storage again and only shows a toast.
				startActivityForResult(intentFromCapture,
						CAMERA_REQUEST_CODE);
				break;

			case R.id.getpic_fromsdcard:
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
				break;
			}
		}

	}

	/**
	 * Keeps uri for deleteLatestPhoto, then asks for a square 100x100 crop returned inline as the
	 * "data" extra.
	 */
	public void startPhotoZoom(Uri uri) {
		cameraURi = uri;
		Logger.i(TAG, "uri:" + uri.toString());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);

		// The result returns to onActivityResult under RESULT_REQUEST_CODE, where setImageToView
		// reads the inline bitmap.
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Does nothing when the result has no extras. Otherwise the "data" bitmap is compressed, cut
	 * into a round bitmap sized by user_pic's current width, and shown before any upload starts.
	 */
	private void setImageToView(Intent data) {
		Logger.i(TAG, "setImageToView");
		Bundle extras = data.getExtras();
		if (extras != null) {
			fileUtil = new FileUtil();
			Bitmap recBitmap = extras.getParcelable("data");
			recBitmap = ViewUtil.compressImage(recBitmap);
			final Bitmap photo = ViewUtil.getCroppedRoundBitmap(recBitmap,
					user_pic.getWidth());
			user_pic.setImageBitmap(photo);
			// Writing, encoding and submitting run off the main thread; nothing is sent if writing
			// the file returns null.
			new Thread(new Runnable() {

				@Override
				public void run() {
					File file = fileUtil.writeSDFromInput(imagename, photo);
					if (file != null) {
						String picString = fileUtil.getBase64code(file);
						SendDataBasicInfo<UserFullInfo_new> sendDataBasicInfo = InitPojo
								.getBasicInfo(mActivity);
						UserFullInfo_new user = new UserFullInfo_new();
						user.setFacePic(picString);
						sendDataBasicInfo.setData(user);
						sendDataBasicInfo.setMarker("UA04");
						String js = InitPojo.getGson(mActivity).toJson(
								sendDataBasicInfo);
						// what 21 is posted to updateHandler before the submit begins.
						Message message = new Message();
						message.what = 21;
						updateHandler.sendMessage(message);

						// Looper.prepare gives this worker a message queue for UserPayUtil;
						// Looper.loop then blocks, keeping the thread alive until that looper is
						// quit.
						Looper.prepare();
						new UserPayUtil(mActivity).submitPersonInfo(js, true);
						Looper.loop();
					}
				}
			}).start();

			// Both the recycle and the delete run right after the worker starts, not after it
			// finishes.
			if (recBitmap != null) {
				recBitmap.recycle();
			}
			deleteLatestPhoto();

		}
	}

	private void deleteLatestPhoto() {
		// Logs whether the delete succeeded.
		File file = new File(cameraURi.getPath());
		Logger.e(TAG, file.delete() + "");
	}
	@Override
	public void onDestroy() {
		Logger.i(TAG, "onDestory");
		super.onDestroy();
		// Clears the drawable and view references held in fields.
		rightDrawable = null;
		mainview = null;
	}
}
