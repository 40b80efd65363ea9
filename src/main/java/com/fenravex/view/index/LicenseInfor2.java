/*
 * Shows a form for looking up a car by plate type, plate number and frame code, above a list of
 * the user's saved cars. The saved cars are kept as JSON in the "public_info" preferences under a
 * key tied to the user. onCreate prepares the preferences, the adapter and the form, then
 * refreshCars fills the list. refreshCars may also add the account's own car to the list. Tapping
 * a row opens IllegalProcessCommitCar, and a rightward swipe deletes the row after a confirmation
 * and saves the list again. onResume starts or stops NotifService according to the "ispush" flag.
 */
package com.fenravex.view.index;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.WFCXCacheCarAdapter;
import com.fenravex.common.FinalVarible;
import com.fenravex.controller.Logger;
import com.fenravex.controller.RecordQueryUtil;
import com.fenravex.controller.StatusUtil;
import com.fenravex.controller.Validator;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.DialogConfig.DialogCallBack;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.MHandler.DataCallBack;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.SharedUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.NotifService;
import com.fenravex.view.ui.IllegalProcessCommitCar;
import com.fenravex.view.ui.LoginActivity;
import com.fenravex.widget.MyListView;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此页 是车辆信息 界面
 **/
public class LicenseInfor2 extends Activity implements OnClickListener {
	private static final String TAG = "LicenseInfor";
	/**
	 * The "EachInfo" preferences: refreshCars reads "Status" from them and may clear "Car".
	 */
	private SharedPreferences sp;
	/**
	 * The "public_info" preferences, which hold the "ispush" flag and the JSON of the saved cars.
	 */
	private SharedPreferences publicShare;
	private ToastView toastView;
	private EditText hphm, clsbdh;
	private Gson gson;
	private Spinner hpzl, hphm_qy;
	private WFCXCacheCarAdapter adapter;
	/**
	 * Handed to the adapter when it is built; refreshCars refills this same object in place and
	 * then notifies the adapter, rather than assigning a new list.
	 */
	private List<CarIllegalSearchInfo> carlist;
	private LinearLayout mycars_ly;
	/**
	 * The key of this user's saved cars; for example, user id 42 gives "my_cars_42".
	 */
	private String mycarCacheName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG,"oncreate");
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.index_activity_license);
		ExitApp.getInstance().addActivity(this);
		sp = this.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		publicShare = this.getSharedPreferences("public_info",
				Context.MODE_PRIVATE);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		carlist = new ArrayList<CarIllegalSearchInfo>();
		UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(this);
		mycarCacheName = "my_cars_" + ufi.getUserId();
		// InitTextView must run before initill_view, because initill_view calls refreshCars, which
		// uses the adapter that InitTextView creates.
		InitTextView();
		initill_view();
		// Created last; recordQueryNumber uses it only after a button press.
		recordQueryUtil = new RecordQueryUtil(this);
	}

	private void InitTextView() {
		ViewUtil.modifyTitle(this, getString(R.string.illegal_search), this);
		MyListView cachecarListview = (MyListView) findViewById(R.id.mycars_cache);
		adapter = new WFCXCacheCarAdapter(this, carlist);
		cachecarListview.setAdapter(adapter);
		cachecarListview.setOnTouchListener(new OnTouchListener() {
			// The touch-down point, kept between events so the ACTION_UP branch can compare
			// against it.
			private float oldX, oldY;

			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Logger.i(TAG,"down");
					oldX = event.getX();
					oldY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					Logger.i(TAG,"up");
					final float newX = event.getX();
					float newY = event.getY();
					// The row under the touch-down point decides which row is affected; a press
					// that did not start on a row does nothing.
					final int oldPosition = ((ListView) v).pointToPosition(
							(int) oldX, (int) oldY);
					if (oldPosition == ListView.INVALID_POSITION) {
						break;
					}
					int newPosition = ((ListView) v).pointToPosition(
							(int) newX, (int) newY);
					System.out.println(oldX);
					// A rightward move of more than 10 px that starts and ends on the same row
					// asks to delete that row. For example, down at x=40 and up at x=55 on row 0
					// gives 15 > 10. Anything else that starts on a row opens it.
					if (newX - oldX > 10 && oldPosition == newPosition) {
						// Copied into a final local so the dialog callback, which runs later, can
						// use it.
						final int pos = oldPosition;
						new DialogConfig(LicenseInfor2.this)
								.TwoSorCButtonDialog(
										getString(R.string.suretoDeltecachecar),
										new DialogCallBack() {
											@Override
											public void resulthandler(
													boolean issure) {
												if (issure) {
													View view = ((ListView) v)
															.getChildAt(pos);
													// The row is removed only when the user confirms; if
													// they cancel, the list stays unchanged.
													removeListItem(view, pos);
												}
											}
										}).show();
					} else {
						// This opens the car not for a result, unlike the query started from
						// onClick.
						CarIllegalSearchInfo car = carlist.get(oldPosition);
						String js = new Gson().toJson(car);
						startActivity(new Intent(LicenseInfor2.this,
								IllegalProcessCommitCar.class).putExtra("data",
								js).putExtra("flag", "1"));
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the list view still handles it
				// in its own way.
				return false;
			}
		});
	}

	/**
	 * Deletion waits until the slide-out animation ends, so the row stays visible while it slides
	 * away.
	 */
	protected void removeListItem(View rowView, final int positon) {
		Logger.i(TAG,"removeListItem");
		Animation myanimation = AnimationUtils.loadAnimation(this,
				R.anim.transalte_out_right);
		assert myanimation != null;
		myanimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				Logger.i(TAG,"AnimationEnd");
				adapter.delete(positon);
				// The container is hidden once the last saved car is gone.
				if (adapter.getCount() > 0) {
					mycars_ly.setVisibility(View.VISIBLE);
				} else {
					mycars_ly.setVisibility(View.GONE);
				}
				// The JSON is built on the UI thread and captured as a fixed string, so the
				// background thread writes a snapshot and never reads carlist.
				final String json = gson.toJson(carlist);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// commit() writes to disk synchronously, which is why it runs on its own
						// thread.
						publicShare
								.edit()
								.putString(mycarCacheName,
										json).commit();
					}
				}).start();
			}
		});
		rowView.startAnimation(myanimation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening this screen clears the pending notification whether or not pushing is enabled.
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(FinalVarible.NOTIFY_WEIFAINFO);// 取消通知栏消息
		boolean ispush = publicShare.getBoolean("ispush", false);
		if (ispush) {
			Logger.i(TAG,"start NotifService");
			CarInfo carInfo = InitPojo.getCarInfo(this);
			if (carInfo != null) {
				String hphm = carInfo.getHPHM();
				// The stored car starts the service only when its plate is neither empty nor the
				// literal text "null".
				if (!hphm.equals("null") && !hphm.equals("")) {
					new AsyncTask<String, Integer, String>() {

						@Override
						protected String doInBackground(String... params) {
							UserFullInfo ufi = InitPojo
									.getUserFullInfo(LicenseInfor2.this);
							JSONObject data = new JSONObject();
							JSONObject jsonObject = InitData.getInstance()
									.getGeneralJSON(LicenseInfor2.this);
							try {
								// The request data comes from the UserFullInfo fields; the CarInfo
								// above only decides whether the request is sent.
								data.put("Hpzl", ufi.getHpzl());
								data.put("Hphm", ufi.getHphm());
								data.put("Clsbdh", ufi.getClsbdh());
								jsonObject.put("Data", data);
								Intent intent = new Intent(LicenseInfor2.this,
										NotifService.class);
								intent.putExtra("json", jsonObject.toString());
								Logger.i(TAG,"Licese_onresume:json"+jsonObject.toString());
								// A running service is stopped first so that startService starts
								// it again with this intent's json.
								if (StatusUtil
										.isServiceRunning(
												LicenseInfor2.this,
												"com.fenravex.view.service.NotifService")) {
									stopService(intent);
								}
								startService(intent);
							} catch (JSONException e) {
								ViewUtil.showLogfoException(e);
							}
							return null;
						}
					}.execute("");
				}
			}
		} else {
			// When pushing is off, any running NotifService is stopped, and nothing is started.
			Intent intent = new Intent(this, NotifService.class);
			if (StatusUtil.isServiceRunning(this,
					"com.fenravex.view.service.NotifService")) {
				stopService(intent);
			}

		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Logger.i(TAG,"OnDestory");
		// The list is emptied and released before the activity unregisters from ExitApp.
		carlist.clear();
		carlist = null;
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化违法查询的view
	 */
	private void initill_view() {
		// Binds the form and then loads the saved cars through refreshCars.
		mycars_ly = (LinearLayout) findViewById(R.id.mycars_ly);
		publicShare = getSharedPreferences("public_info", MODE_PRIVATE);
		findViewById(R.id.insert_car).setOnClickListener(this);
		hpzl = (Spinner) findViewById(R.id.hpzl);
		ArrayAdapter<String> adapter = ViewUtil.initSpinner(this,
				R.array.register_spinner_data);
		hpzl.setAdapter(adapter);
		hphm_qy = (Spinner) findViewById(R.id.hphpm_qy);
		ArrayAdapter<String> adapter2 = ViewUtil.initSpinner(this,
				R.array.hphm_qy);
		hphm_qy.setAdapter(adapter2);
		// The region spinner starts on its first item and the plate-type spinner on its second.
		hphm_qy.setSelection(0);
		hpzl.setSelection(1);
		hphm = (EditText) findViewById(R.id.hphm);
		clsbdh = (EditText) findViewById(R.id.clsbdh);

		// AllCaps turns typed lowercase letters into uppercase, so input can match the
		// uppercase-only patterns checked in onClick.
		InputFilter[] FilterArray = new InputFilter[] { new InputFilter.AllCaps() };
		hphm.setFilters(FilterArray);
		clsbdh.setFilters(FilterArray);
		refreshCars();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the query started from onClick; only RESULT_OK reloads the saved cars.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			refreshCars();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:// 返回
			finish();
			break;
		case R.id.insert_car:// 查询违法信息
			String hphmqy = ("" + hphm_qy.getSelectedItem()).trim();
			// The plate is the selected region prefix followed by the typed text, so one prefix
			// character plus "AB1234" makes a 7-character plate.
			String inputhphm = (hphmqy + hphm.getText()).trim();
			if (Validator.checkIsCorrect(this, inputhphm,
					"^[\\u4e00-\\u9fa5]{1}[A-Z0-9]{6}$", getString(R.string.hphm))
					&& Validator.checkIsCorrect(this, clsbdh,
							"[A-Z0-9]{6}$", getString(R.string.cjh_lastsixnum))) {
				CarIllegalSearchInfo carinfo = new CarIllegalSearchInfo();
				// Only the text before the first colon of the selected item is kept; for example,
				// "K2:label" gives "K2".
				carinfo.setHpzl(("" + hpzl.getSelectedItem()).split(":")[0]);
				carinfo.setHphm(inputhphm);
				carinfo.setClsbdh("" + clsbdh.getText());
				String js = gson.toJson(carinfo);
				Intent intent = new Intent(this, IllegalProcessCommitCar.class);
				intent.putExtra("data", js);
				intent.putExtra("flag", "1");
				// The query opens for result with request code 1, and the query is counted right
				// after it starts.
				startActivityForResult(intent, 1);
				recordQueryNumber();
			}
			break;
		}
	}

	/**
	 * Shows a loading dialog and sends the counting request through MHandler. A what of 1 closes
	 * the dialog silently; any other result shows the returned "msg", or modifyPwdFail when that
	 * message is empty.
	 */
	public void recordQueryNumber() {
		mProgressDialog = DialogConfig.loadingDialog(this, "");
		mProgressDialog.show();
		String temp = recordQueryUtil.recordQueryNumberObj();
		new MHandler(this, temp, null, new DataCallBack() {

			@Override
			public void dataLoaded(String data) {
			}

			@Override
			public void returnMessage(Message message) {
				mProgressDialog.dismiss();
				switch (message.what) {
				case 1:
					break;
				default:
					String mes = message.getData().getString("msg");
					if (mes.equals("")) {
						mes = getString(R.string.modifyPwdFail);
					}
					toastView.initToast(mes, Toast.LENGTH_SHORT);
					break;
				}
			}
		}, null);
	}

	private Dialog mProgressDialog;
	private RecordQueryUtil recordQueryUtil;
	/**
	 * Click handler for the link that refreshCars builds; an object of "1" matches that link's
	 * href and opens LoginActivity.
	 */
	OnFunctionListener l = new OnFunctionListener() {
		@Override
		public void OnFunctionMethod() {

		}

		@Override
		public void processMessage(Message messae) {
			if (messae.obj != null && messae.obj.toString().equals("1")) {
				Intent intent = new Intent(LicenseInfor2.this,
						LoginActivity.class);
				startActivity(intent);
			}
		}
	};

	private void refreshCars() {
		TextView msg = (TextView) findViewById(R.id.msg);
		// A "Status" of 1, also the default when it is missing, shows a message with a login link
		// instead of the saved cars.
		if (sp.getInt("Status", 1) == 1) {
			msg.setVisibility(View.VISIBLE);
			msg.setGravity(Gravity.LEFT);
			String ss = getString(R.string.wxts);
			String s = ss + "  "
					+ "<a href=\"" + "1" + "\" >"
					+ "<u>" + getString(R.string.registeratonce) + "</u>"
					+ "</a>";
			ViewUtil.addMark(msg, s, l);
		}else{
			//已经登录
			List<CarIllegalSearchInfo> cacheCars = new ArrayList<CarIllegalSearchInfo>();
			// Nothing is parsed when the stored value is empty or the text "null"; cacheCars then
			// stays an empty list.
			if (!publicShare.getString(mycarCacheName, "").equals("")) {
				String cacheinfos = publicShare.getString(mycarCacheName, "");
				if (cacheinfos != null && !cacheinfos.equals("")&& !cacheinfos.equals("null")) {
					cacheCars = gson.fromJson(cacheinfos,new TypeToken<List<CarIllegalSearchInfo>>(){}.getType());
				}
			}
			boolean isrepeat = false;
			CarInfo carInfo = InitPojo.getCarInfo(this);
			UserFullInfo_new user = InitPojo.getUserFullInfoNew(this);
			//采用用户信息审核（信息已经被修改，与车辆信息不一致）
			if (carInfo != null && user != null) {
				String hphm = ViewUtil.stringtoString(user.getHphm()).trim();
				String carhphm  = ViewUtil.stringtoString(carInfo.getHPHM()).trim();
				// The account's car is merged only when the user's plate and the stored car's
				// plate are both non-empty and equal.
				if (!hphm.equals("") && !carhphm.equals("") && hphm.equals(carhphm)) {
					carInfo.setHPHM(hphm);
					// A match needs both the same plate type and the same plate. For example, a
					// cached entry with type "A" and plate "P1" and a stored car with type "A" and
					// plate "P1" sets isrepeat, so nothing is added.
					for (CarIllegalSearchInfo carsearchinfo : cacheCars) {
						if (carsearchinfo.getHpzl().equals(ViewUtil.stringtoString(carInfo.getHPZL()).trim())
								&& carsearchinfo.getHphm().equals(carhphm)) {
							isrepeat = true;
							break;
						}
					}
					if (!isrepeat) {
						CarIllegalSearchInfo carSerchInfo = new CarIllegalSearchInfo();
						carSerchInfo.setClsbdh(carInfo.getCLSBDH());
						carSerchInfo.setHphm(carInfo.getHPHM());
						carSerchInfo.setHpzl(carInfo.getHPZL());
						// The added car goes only into this in-memory list; this method never
						// writes the saved cars back.
						cacheCars.add(carSerchInfo);
					}
				}else{
					// A stored car whose plate differs from the account's plate is stale; it
					// clears the stored "Car" entry.
					if(!hphm.equals(carhphm))
					{
						SharedUtil.commitInfo(sp, "Car", "");
					}
				}
			}
			
			msg.setGravity(Gravity.CENTER);
			// Three or more cars show the maxaddThreecar text; otherwise the message view is
			// hidden.
			if (cacheCars.size() > 2) {
				msg.setVisibility(View.VISIBLE);
				msg.setText(R.string.maxaddThreecar);
			}else{
				msg.setVisibility(View.GONE);
			}
			if (cacheCars.size() == 0) {
				mycars_ly.setVisibility(View.GONE);
			} else {
				mycars_ly.setVisibility(View.VISIBLE);
				// Clearing and then refilling keeps the same list object that the adapter holds.
				carlist.clear();
				carlist.addAll(cacheCars);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The transition runs after super.finish(), so every path that closes the screen,
		// including the back button, uses it.
		ViewUtil.recover_startRotateBig(this);
	}
}
