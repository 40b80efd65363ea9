/*
 * Looks up the traffic violation records tied to a driving-licence holder and lists them with
 * totals. The search comes from a JSON "data" extra when a non-empty "flag" extra is present;
 * otherwise it is built from the stored user's ID type, ID number and dabh. init wires the views
 * and calls getInfo, which shows a loading dialog and sends the search through MHandler. The
 * returnMessage callback first runs checkStatus, then fills the shared violas list and sums points
 * and fines. Only after checkStatus has set status does it save the searched licence, on a
 * background thread, into a per-user cache of at most three entries.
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
import android.view.View.OnClickListener;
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
import com.fenravex.pojo.JszIllegalSearchInfo;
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

/**
 * 按驾驶证查询违法记录
 */

public class IllegalJszProcessCommitNEW extends Activity implements OnClickListener {
	private static final String TAG = "IllegalProcessCommitNEW";
	private JszIllegalSearchInfo searchInfo;
	private MyListView ill_lv;
	private Button to_auth;
	private List<ViolationInfo> violas;
	private NewIllListAdapter adapter;
	/**
	 * Stays 0 until checkStatus sees a login Status above 1 and sets it to 2; nothing sets it
	 * back, so once set it lets every later successful query write the cache.
	 */
	private int status = 0;
	private String[] statusarry;
	private LinearLayout hintlinear;
	private SharedPreferences sp;
	private ToastView toastView;
	private Dialog progressDialog;
	private TextView hphm;
	/**
	 * Recomputed from scratch on each successful result: the record count, and the sums of points
	 * and fine amounts.
	 */
	private int recodeNum, scoreNum, totalmoney;
	private Gson gson;
	private SharedPreferences ill_sp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.illegal_detail);
		ViewUtil.modifyTitle(this, getString(R.string.illegal_search_people), this);
		ExitApp.getInstance().addActivity(this);
		statusarry = getResources().getStringArray(R.array.status);
		violas = new ArrayList<ViolationInfo>();
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		init();
	}

	private void init() {
		// The flag extra only picks the source of the search. If it is set but "data" is missing
		// or empty, searchInfo is left null.
		if (getIntent().getStringExtra("flag") != null && !getIntent().getStringExtra("flag").equals("")) {
			String s = getIntent().getStringExtra("data");
			if (s != null && !s.equals("")) {
				searchInfo = gson.fromJson(s, JszIllegalSearchInfo.class);
			}
		} else {
			searchInfo = new JszIllegalSearchInfo();
			UserFullInfo ufi = InitPojo.getUserFullInfo(this);
			searchInfo.setSfzmmc(ufi.getSfzmmc());
			searchInfo.setSfzmhm(ufi.getSfzmhm());
			searchInfo.setDabh(ufi.getDabh());
		}

		ill_lv = (MyListView) findViewById(R.id.ill_lv);
		// The adapter is given violas itself, so later changes to that list show up after
		// notifyDataSetChanged without making a new adapter.
		adapter = new NewIllListAdapter(this, violas);
		ill_lv.setAdapter(adapter);
		to_auth = (Button) findViewById(R.id.to_auth);
		hintlinear = (LinearLayout) findViewById(R.id.no_ill);
		// EachInfo holds the login Status read by checkStatus. public_info is passed to MHandler
		// and also holds the per-user licence cache written by saveCacheCar.
		sp = getSharedPreferences("EachInfo", MODE_PRIVATE);
		ill_sp = getSharedPreferences("public_info", MODE_PRIVATE);

		findViewById(R.id.resetData).setOnClickListener(this);
		to_auth.setOnClickListener(this);
		hphm = (TextView) findViewById(R.id.hphm);
		if (searchInfo != null && searchInfo.getSfzmhm() != null) {
			String zjhmstring = searchInfo.getSfzmhm();
			// A number shorter than 14 characters is shown unmasked. Characters 6 to 13 become six
			// asterisks, so an 18-character number keeps its first 6 and last 4 characters and
			// shows as 16 characters. replace swaps every occurrence of that 8-character run, not
			// only the one at position 6.
			hphm.setText(zjhmstring.length() < 14 ? zjhmstring : zjhmstring.replace(zjhmstring.substring(6, 14), "******"));
		}
		((ScrollView) findViewById(R.id.myscrollview)).smoothScrollTo(0, 10);
		getInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.resetData:
			getInfo();
			break;
		// The button's label can change in checkStatus, but a click still only shows the
		// under-construction toast.
		case R.id.to_auth:
			toastView.initToast(R.string.module_construction, Toast.LENGTH_SHORT);
			break;

		default:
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

	private void getInfo() {
		Logger.i(TAG, "getInfo");
		progressDialog = DialogConfig.loadingDialog(this, null);
		progressDialog.show();
		String service_method = "jsz_" + searchInfo.getSfzmmc() + "_" + searchInfo.getSfzmhm() + "_" + searchInfo.getDabh();
		SendDataBasicInfo<JszIllegalSearchInfo> sendDataBasicInfo = InitPojo.getBasicInfo(this);
		// The whole search object goes out as the request's data payload, wrapped in the basic
		// request info built by InitPojo.
		sendDataBasicInfo.setData(searchInfo);
		String json = gson.toJson(sendDataBasicInfo);
		Logger.i(TAG, "IllegalProcess_getInfo:json:" + json);
		new MHandler(this, json, ill_sp, "QueryViolationInfoByDsr", new MHandler.DataCallBack() {

			@Override
			public void returnMessage(Message msg) {
				// Runs before the result is handled so that status is up to date for the caching
				// check further down.
				checkStatus();
				progressDialog.dismiss();
				Bundle bundle = msg.getData();
				if (bundle != null) {
					// A what of 1 is handled as a result carrying a "data" string; the
					// pleasecheckNet resource id marks a connectivity problem; any other value
					// shows the bundle's "msg" text.
					switch (msg.what) {
					case 1:
						String dataString = bundle.getString("data");
						// A null or empty data string counts as no violations: the list is hidden
						// and the hint panel is shown instead.
						if (dataString != null && !dataString.equals("")) {
							ill_lv.setVisibility(View.VISIBLE);
							hintlinear.setVisibility(View.INVISIBLE);
							to_auth.setVisibility(View.VISIBLE);
							List<ViolationInfo> violationInfos = gson.fromJson(dataString, new TypeToken<List<ViolationInfo>>() {
							}.getType());
							for (ViolationInfo violationInfo : violationInfos) {
							    violationInfo.setWFSJ(violationInfo.getWFSJ().toString());
								String statuss = violationInfo.getRFZT();
								// A missing RFZT becomes an empty string, so later code never
								// reads null for it.
								if (TextUtils.isEmpty(statuss) || statusarry == null) {
									statuss = "";
								}
								violationInfo.setRFZT(statuss);
							}
							// Clearing and refilling the same list keeps the adapter's reference
							// valid; assigning a new list to violas would leave the adapter
							// showing the old one.
							violas.clear();
							violas.addAll(violationInfos);
							recodeNum = violas.size();
							int num1, num2;
							scoreNum = 0;
							totalmoney = 0;
							for (ViolationInfo info : violas) {
								num1 = 0;
								num2 = 0;
								// A record counts only when both fields parse. For example, "3"
								// and "200" add 3 points and 200 to the totals, while "3" with an
								// empty fine adds nothing, because the catch also resets the
								// points.
								try {
									num1 = Integer.parseInt(info.getWFJFS());
									num2 = Integer.parseInt(info.getWFJE());
								} catch (Exception e) {
									num1 = 0;
								}
								totalmoney += num2;
								scoreNum += num1;
							}
							if (adapter == null) {
								adapter = new NewIllListAdapter(IllegalJszProcessCommitNEW.this, violas);
								ill_lv.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							ill_lv.setVisibility(View.INVISIBLE);
							hintlinear.setVisibility(View.VISIBLE);
							to_auth.setVisibility(View.GONE);
						}
						// Once the results have been handled, any pending notification for licence
						// violations is cleared.
						NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						mNotificationManager.cancel(FinalVarible.NOTIFY_JSZ_WEIFAINFO);
						if (status != 0) {
							// The cache write runs off the UI thread, so the synchronous commit
							// inside saveCacheCar does not block the screen.
							new Thread(new Runnable() {
								@Override
								public void run() {
									saveCacheCar();
								}
							}).start();
						}
						break;
					case R.string.pleasecheckNet:
						toastView.initToast(R.string.pleasecheckNet, Toast.LENGTH_SHORT);
						break;
					default:
						String showinfo = bundle.getString("msg");
						if (showinfo == null || showinfo.equals("") || showinfo.equals("null"))
							showinfo = getString(R.string.handlefail);
						toastView.initToast(showinfo, Toast.LENGTH_SHORT);
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String data) {
			}
		}, null, true);
	}

	/**
	 * Keeps up to three searched licences per user under "my_jsz_" plus the user id, as a JSON
	 * list.
	 */
	public void saveCacheCar() {
		final SharedPreferences publicShare = getSharedPreferences("public_info", MODE_PRIVATE);
		UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(this);
		String mycarCacheName = "my_jsz_" + ufi.getUserId();
		List<JszIllegalSearchInfo> jszinfolist = new ArrayList<JszIllegalSearchInfo>();
		if (!publicShare.getString(mycarCacheName, "").equals("")) {
			String cacheinfos = publicShare.getString(mycarCacheName, "");
			if (cacheinfos != null && !cacheinfos.equals("") && !cacheinfos.equals("null")) {
				// A stored literal "null" or an empty value leaves the list empty, so a new search
				// can still be added.
				jszinfolist = gson.fromJson(cacheinfos, new TypeToken<List<JszIllegalSearchInfo>>() {
				}.getType());
			}
		}
		// A licence number is added only while fewer than three are stored and none matches it.
		// For example, with two different numbers cached, a new third one is saved and any fourth
		// is ignored.
		if (jszinfolist.size() < 3) {
			int flag = 0;
			for (JszIllegalSearchInfo jszIllegalSearchInfo : jszinfolist) {
				if (jszIllegalSearchInfo.getSfzmhm().equals(searchInfo.getSfzmhm())) {
					flag = 1;
					break;
				}
			}
			if (flag != 1) {
				jszinfolist.add(searchInfo);
				publicShare.edit().putString(mycarCacheName, gson.toJson(jszinfolist)).commit();
			}
		} else {
			return;
		}
	}

	private void checkStatus() {
		// A missing Status reads as 1, which counts as not logged in.
		int loginstatus = sp.getInt("Status", 1);
		if (loginstatus > 1) {
			InitPojo.getDrivingLicenseInfo(this);
			to_auth.setText(R.string.weifa_chuli);
			status = 2;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing keeps its window from outliving the destroyed
		// activity.
		if(progressDialog!=null && progressDialog.isShowing())
			progressDialog.dismiss();
		statusarry = null;
		ExitApp.getInstance().removeActivity(this);
	}
}
