/*
 * Shows the traffic-violation records of one vehicle. The search key comes from the intent or from
 * the stored user profile, is posted as JSON under the QueryViolationInfoByCar action, and the
 * response fills a list and sets running totals of points and fines. The query runs from onCreate
 * and again on each refresh tap. Every response first runs checkStatus, and the status field it
 * sets decides whether the searched car is then added, off the main thread, to a per-user car
 * cache in the public_info preferences.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.NewIllListAdapter;
import com.fenravex.common.FinalVarible;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.pojo.ViolationInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.MyListView;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class IllegalProcessCommitCar extends Activity implements View.OnClickListener {
	private final static String TAG = "IllegalProcessCommitNEW";

	/**
	 * Single list handed to the adapter in init; each response clears and refills it rather than
	 * replacing it.
	 */
	private List<ViolationInfo> violas;
	private NewIllListAdapter adapter;
	private MyListView ill_lv;
	/**
	 * Points, fine total and record count are recomputed from zero on every successful response.
	 */
	private int scoreNum;
	private int totalmoney;
	private int recodeNum;
	private CarIllegalSearchInfo searchInfo;
	/**
	 * Status labels from resources; they are only tested for null when each record's RFZT value is
	 * normalised, and onDestroy clears them.
	 */
	private String[] statusarry;
	private LinearLayout hintlinear;
	private Button to_auth;

	/**
	 * EachInfo holds the login Status that checkStatus reads; public_info is handed to MHandler
	 * and also holds the car cache.
	 */
	private SharedPreferences sp;
	private SharedPreferences ill_sp;
	private Gson gson;
	/**
	 * Stays 0 until checkStatus sees a login status above 1 and sets it to 2; any non-zero value
	 * enables caching after a successful query.
	 */
	private int status = 0;

	private Dialog progressDialog;
	
	private ToastView toastView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.illegal_detail);

		ViewUtil.modifyTitle(this, getString(R.string.illegal_search_car), this);
		ExitApp.getInstance().addActivity(this);

		statusarry = getResources().getStringArray(R.array.status);
		violas = new ArrayList<ViolationInfo>();
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);

		init();
	}

	@SuppressWarnings("unchecked")
	private void init() {
		// With a non-empty flag, the car arrives as JSON in the data extra; if that extra is
		// missing or empty, searchInfo stays null and the plate header is left unset.
		if (getIntent().getStringExtra("flag") != null && !getIntent().getStringExtra("flag").equals("")) {// 如果为""或者没传过来这个值，就是我的爱车
			String s = getIntent().getStringExtra("data");
			if (s != null && !s.equals("")) {
				searchInfo = gson.fromJson(s, CarIllegalSearchInfo.class);
			}
		} else {
			searchInfo = new CarIllegalSearchInfo();
			// Otherwise the Hphm, Clsbdh and Hpzl values are copied from the stored user profile.
			UserFullInfo ufi = InitPojo.getUserFullInfo(this);
			searchInfo.setHphm(ufi.getHphm());
			searchInfo.setClsbdh(ufi.getClsbdh());
			searchInfo.setHpzl(ufi.getHpzl());
		}

		ill_lv = (MyListView) findViewById(R.id.ill_lv);
		adapter = new NewIllListAdapter(this, violas);
		ill_lv.setAdapter(adapter);
		to_auth = (Button) findViewById(R.id.to_auth);
		hintlinear = (LinearLayout) findViewById(R.id.no_ill);

		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		ill_sp = getSharedPreferences("public_info", Context.MODE_PRIVATE);

		findViewById(R.id.resetData).setOnClickListener(this);
		to_auth.setOnClickListener(this);

		TextView hphm = (TextView) findViewById(R.id.hphm);
		if (searchInfo != null && searchInfo.getHphm() != null) {
			String hphmstring = searchInfo.getHphm();
			hphm.setText(hphmstring);
			// Plates longer than two characters get a bullet after the second character, e.g.
			// AB1234 becomes AB•1234; shorter ones are shown unchanged.
			if (hphmstring !=null && hphmstring.length() >2) {
				StringBuffer sb = new StringBuffer(hphmstring);
				sb.insert(2, "•");
				hphm.setText(sb.toString());
			}
		}

		((ScrollView) findViewById(R.id.myscrollview)).smoothScrollTo(0, 10);
		// The first query runs once the views and the search key are ready.
		getInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			// RESULT_OK goes back to the caller both here and on the system back key.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.resetData:
			getInfo();
			break;
		case R.id.to_auth:
			// The to_auth button only shows a fixed toast from resources.
			toastView.initToast(R.string.module_construction, Toast.LENGTH_SHORT);	
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Shows a loading dialog, wraps searchInfo in the InitPojo request envelope and sends it. The
	 * reply reaches returnMessage: what 1 means success, R.string.pleasecheckNet means a network
	 * problem, and any other value is a failure whose msg text is shown.
	 */
	private void getInfo() {
		Logger.i(TAG, "getInfo");

		progressDialog = DialogConfig.loadingDialog(IllegalProcessCommitCar.this, null);
		progressDialog.show();
		SendDataBasicInfo<CarIllegalSearchInfo> sendDataBasicInfo = InitPojo.getBasicInfo(this);
		sendDataBasicInfo.setData(searchInfo);
		String json = gson.toJson(sendDataBasicInfo);
		Logger.i(TAG, "IllegalProcess_getInfo:json:" + json);
		new MHandler(this, json, ill_sp, "QueryViolationInfoByCar", new MHandler.DataCallBack() {

			@Override
			public void returnMessage(Message message) {
				// checkStatus runs before the switch, so status can become 2 on any response,
				// successful or not, and it is already set when the caching test below is reached.
				checkStatus();
				progressDialog.dismiss();
				Bundle bundle = message.getData();
				if (bundle != null){
					switch (message.what) {
					case 1:
						String dataString = bundle.getString("data");
						// A missing or empty payload shows the no-violation hint and hides both
						// the list and the to_auth button.
						if (dataString == null || dataString.equals("")) {
							ill_lv.setVisibility(View.INVISIBLE);
							hintlinear.setVisibility(View.VISIBLE);
							to_auth.setVisibility(View.GONE);
						} else {
							ill_lv.setVisibility(View.VISIBLE);
							hintlinear.setVisibility(View.INVISIBLE);
							to_auth.setVisibility(View.VISIBLE);
							List<ViolationInfo> violationInfos = gson.fromJson(dataString, new TypeToken<List<ViolationInfo>>() {
							}.getType());
							for (ViolationInfo violationInfo : violationInfos) {
								violationInfo.setWFSJ(violationInfo.getWFSJ().toString());
								String statuss = violationInfo.getRFZT();
								// A blank RFZT becomes an empty string, and so does every value
								// once onDestroy has nulled statusarry.
								statuss = !TextUtils.isEmpty(statuss) && statusarry != null ? statuss : "";
								violationInfo.setRFZT(statuss);
							}
							// Refilled in place so that the list object given to the adapter at
							// construction stays the same one.
							violas.clear();
							violas.addAll(violationInfos);
							recodeNum = violas.size();
							scoreNum = 0;
							totalmoney = 0;
							for (ViolationInfo info : violas) {
								int score = 0;
								int money = 0;
								// If either field fails to parse, the record adds nothing to
								// either total. A bad points value leaves money at 0, and a bad
								// fine value resets the parsed points to 0. E.g. records (3, 200)
								// and (x, 100) give 3 points and 200.
								try {
									score = Integer.parseInt(info.getWFJFS());
									money = Integer.parseInt(info.getWFJE());
								} catch (Exception e) {
									score = 0;
								}
								totalmoney += money;
								scoreNum += score;
							}

							if (adapter == null) {
								adapter = new NewIllListAdapter(IllegalProcessCommitCar.this, violas);
								ill_lv.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}

						// Clears the violation notification after every successful response,
						// whether or not it held records.
						NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						manager.cancel(FinalVarible.NOTIFY_WEIFAINFO);
						// The cache write runs on a new thread, so the synchronous preferences
						// commit does not block the UI thread.
						if (status != 0) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									saveCacheCar();
								}
							}).start();
						}
						break;
					case R.string.pleasecheckNet :
						toastView.initToast(R.string.pleasecheckNet, Toast.LENGTH_SHORT);
						break;
					default:
						// The server text is shown unless it is null, empty or the literal word
						// null; in those cases the generic failure text is shown.
						String showinfo = bundle.getString("msg");
						if (showinfo == null || showinfo.equals("") || showinfo.equals("null")) {
							showinfo = getString(R.string.handlefail);
						}
						toastView.initToast(showinfo, Toast.LENGTH_SHORT);
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String data) {
			}
		}, (String) null, true);
	}

	/**
	 * Reads the JSON list stored under my_cars_ plus the user id and appends searchInfo only when
	 * fewer than three cars are stored and none has the same plate. E.g. cached [A, B] plus C
	 * gives [A, B, C]; a later D is then skipped.
	 */
	public void saveCacheCar() {
		SharedPreferences publicShare = getSharedPreferences("public_info", Context.MODE_PRIVATE);
		UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(this);
		String mycarCacheName = "my_cars_" + ufi.getUserId();
		List<CarIllegalSearchInfo> carinfolist = new ArrayList<CarIllegalSearchInfo>();
		if (!publicShare.getString(mycarCacheName, "").equals("")) {
			String cacheinfos = publicShare.getString(mycarCacheName, "");
			if (cacheinfos != null && !cacheinfos.equals("") && !cacheinfos.equals("null")) {
				carinfolist = gson.fromJson(cacheinfos, new TypeToken<List<CarIllegalSearchInfo>>() {
				}.getType());
			}
		}
		
		//最多允许缓存3个车辆的名字
		if(carinfolist.size() < 3) {
			// Duplicates are matched by plate alone, so an entry already cached under the same
			// plate is never updated.
			boolean flag = false;
			for (CarIllegalSearchInfo carIllegalSearchInfo : carinfolist) {
				if (carIllegalSearchInfo.getHphm().equals(searchInfo.getHphm())) {
					flag = true;
					break;
				}
			}
	
			if (!flag) {
				carinfolist.add(searchInfo);
				publicShare.edit().putString(mycarCacheName, gson.toJson(carinfolist)).commit();
			}
		}
	}

	private void checkStatus() {
		// A missing Status counts as 1; only values above 1 refresh the car info and enable
		// caching.
		int loginstatus = sp.getInt("Status", 1);
		if (loginstatus > 1) {
			InitPojo.getCarInfo(this);
			status = 2;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a loading dialog that is still showing from outliving the
		// activity's window.
		if(progressDialog!=null && progressDialog.isShowing())
			progressDialog.dismiss();
		statusarry = null;
		ExitApp.getInstance().removeActivity(this);
	}
}
