/*
 * Queries violations for a car passed as JSON in the data extra and shows only their count with a
 * login link, not the records themselves. getInfo posts the request through MHandler.
 * returnMessage parses the data payload and passes the list to inffinfo, which either shows the
 * no-violation panel or builds the count text and attaches functionListener through
 * ViewUtil.addMark. When that listener gets a message whose obj is "1", which matches the link's
 * href, LoginActivity starts.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.ViolationInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.util.List;

public class IllegalProcessCommitCarOnbound extends Activity implements View.OnClickListener {
	private final static String TAG = "IllegalProcessCommitCarOnbound";

	private TextView msg;
	private LinearLayout no_ill;
	private CarIllegalSearchInfo searchInfo;
	private SharedPreferences sp;
	private SharedPreferences ill_sp;
	private Gson gson;
	private Dialog progressDialog;
	private ToastView toastView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.illegal_detail_unbound);

		ViewUtil.modifyTitle(this, getString(R.string.illegal_search_car), this);
		ExitApp.getInstance().addActivity(this);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		msg = (TextView) findViewById(R.id.unbound_msg);
		no_ill = (LinearLayout) findViewById(R.id.no_ill);

		// Starts as an empty search key, so the request still carries a data object when no data
		// extra is present.
		searchInfo = new CarIllegalSearchInfo();
		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		ill_sp = getSharedPreferences("public_info", Context.MODE_PRIVATE);

		String s = getIntent().getStringExtra("data");
		if (s != null && !s.equals("")) {
			searchInfo = gson.fromJson(s, CarIllegalSearchInfo.class);
		}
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
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Receives the link taps wired up by addMark; only the value 1 opens the login screen.
	 */
	OnFunctionListener functionListener = new OnFunctionListener() {

		@Override
		public void OnFunctionMethod() {
		}

		@Override
		public void processMessage(Message messae) {
			if (messae.obj != null) {
				if (messae.obj.toString().equals("1")) {
					Intent intent = new Intent(IllegalProcessCommitCarOnbound.this, LoginActivity.class);
					IllegalProcessCommitCarOnbound.this.startActivity(intent);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Sends searchInfo inside the InitPojo request envelope; returnMessage dismisses the loading
	 * dialog first, whatever the outcome.
	 */
	private void getInfo() {
		Logger.i(TAG, "getInfo");

		progressDialog = DialogConfig.loadingDialog(IllegalProcessCommitCarOnbound.this, null);
		progressDialog.show();
		SendDataBasicInfo<CarIllegalSearchInfo> sendDataBasicInfo = InitPojo.getBasicInfo(this);
		sendDataBasicInfo.setData(searchInfo);
		String json = gson.toJson(sendDataBasicInfo);
		new MHandler(this, json, ill_sp, "QueryViolationInfoByCar", new MHandler.DataCallBack() {

			@Override
			public void returnMessage(Message message) {
				progressDialog.dismiss();
				Bundle bundle = message.getData();
				if (bundle != null) {
					switch (message.what) {
					case 1:
						String dataString = bundle.getString("data");
						// Gson returns null for a null or empty payload, which inffinfo then
						// treats as having no violations.
						List<ViolationInfo> violationInfos = gson.fromJson(dataString, new TypeToken<List<ViolationInfo>>() {
						}.getType());
						inffinfo(violationInfos);
						break;
					case R.string.pleasecheckNet :
						toastView.initToast(R.string.pleasecheckNet, Toast.LENGTH_SHORT);
						break;
					default:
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
	 * A null list shows the no-violation panel. Any other list, even an empty one, shows the count
	 * text; e.g. three records produce text stating 3 records, followed by the login link.
	 */
	public void inffinfo(List<ViolationInfo> violationInfos) {
		if (violationInfos == null) {
			msg.setVisibility(View.GONE);
			no_ill.setVisibility(View.VISIBLE);
		} else {
			no_ill.setVisibility(View.GONE);
			msg.setVisibility(View.VISIBLE);
			// The text states the record count and that logged-in users can see more; the link's
			// href 1 is the value functionListener checks for.
			String ss = "您当前有" + violationInfos.size() + "条违法记录。登陆用户可查看更多信息";

			String s = ss + "  <a href=\"1\" ><u>" + getString(R.string.longginatonce) + "</u></a>";
			ViewUtil.addMark(msg, s, functionListener);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a loading dialog that is still showing from outliving the
		// activity's window.
		if(progressDialog!=null && progressDialog.isShowing())
			progressDialog.dismiss();
		ExitApp.getInstance().removeActivity(this);
	}

}
