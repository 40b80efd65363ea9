/*
 * Runs a driving-licence violation query for a user who is not logged in and shows only how many
 * records were found, with a link to log in. onCreate reads the search from the JSON "data" extra,
 * or uses an empty JszIllegalSearchInfo, and calls getInfo at once. getInfo sends that search to
 * the same QueryViolationInfoByDsr request through MHandler. Its callback passes the parsed list
 * to inffinfo, which either shows the no-record panel or builds a message whose link goes to
 * loginListener.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.fenravex.pojo.JszIllegalSearchInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.ViolationInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.util.List;

/**
 * 未登录时按驾驶证查询违法记录
 */

public class IllegalJszProcessCommitOnbound extends Activity implements OnClickListener {
    private static final String TAG = "IllegalProcessCommitCarOnbound";
    private LinearLayout no_ill;
    private TextView msg;
    private JszIllegalSearchInfo searchInfo;
    private SharedPreferences sp;
    private ToastView toastView;
    private Dialog progressDialog;
    private Gson gson;
    private SharedPreferences ill_sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.illegal_detail_unbound);
	ViewUtil.modifyTitle(this, getString(R.string.illegal_search_people), this);
	ExitApp.getInstance().addActivity(this);
	gson = UILApplication.getInstance().gson;
	toastView = new ToastView(this);
	msg = (TextView) findViewById(R.id.unbound_msg);
	no_ill = (LinearLayout) findViewById(R.id.no_ill);
	// Starts with an empty search object, so a missing or empty "data" extra still sends a
	// request.
	searchInfo = new JszIllegalSearchInfo();
	sp = getSharedPreferences("EachInfo", MODE_PRIVATE);
	ill_sp = getSharedPreferences("public_info", MODE_PRIVATE);

	String s = getIntent().getStringExtra("data");
	if (s != null && !s.equals("")) {
	    searchInfo = gson.fromJson(s, JszIllegalSearchInfo.class);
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
	SendDataBasicInfo<JszIllegalSearchInfo> sendDataBasicInfo = InitPojo.getBasicInfo(this);
	sendDataBasicInfo.setData(searchInfo);
	String json = gson.toJson(sendDataBasicInfo);
	// The request name and the shared preferences match the logged-in screen; the two screens
	// differ only in how the result is shown.
	new MHandler(this, json, ill_sp, "QueryViolationInfoByDsr", new MHandler.DataCallBack() {

	    @Override
	    public void returnMessage(Message msg) {
		progressDialog.dismiss();
		Bundle bundle = msg.getData();
		if (bundle != null) {
		    switch (msg.what) {
		    case 1:
			String dataString = bundle.getString("data");
			// Gson returns null for a null or empty "data" string, and inffinfo treats that as no
			// records.
			List<ViolationInfo> violationInfos = gson.fromJson(dataString, new TypeToken<List<ViolationInfo>>() {
			}.getType());
			inffinfo(violationInfos);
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
     * 从未绑定车辆点查询后ui
     * 
     * @param violationInfos
     */
    public void inffinfo(List<ViolationInfo> violationInfos) {
	// Only a null list shows the no-record panel. An empty list still shows the message with a
	// count of 0.
	if (violationInfos == null) {
	    msg.setVisibility(View.GONE);
	    no_ill.setVisibility(View.VISIBLE);
	} else {
	    no_ill.setVisibility(View.GONE);
	    msg.setVisibility(View.VISIBLE);
	    // With 2 records the message carries the count 2, followed by an underlined login link
	    // built as HTML and handed to ViewUtil.addMark along with loginListener.
	    String ss = "您当前有" + violationInfos.size() + "条违法记录。登陆用户可查看更多信息";
	    // The link target is the literal 1, the same value loginListener checks msg.obj against
	    // before it opens the login screen.
	    ss += "  <a href=\"" + 1 + "\" ><u>" + getString(R.string.longginatonce) + "</u></a>";
	    ViewUtil.addMark(msg, ss, loginListener);
	}
    }

    OnFunctionListener loginListener = new OnFunctionListener() {

	@Override
	public void processMessage(Message msg) {
	    // Any message whose obj is not "1" is ignored, so only that link starts LoginActivity;
	    // this screen stays open underneath.
	    if (msg.obj != null && msg.obj.toString().equals("1")) {
		Intent intent = new Intent(IllegalJszProcessCommitOnbound.this, LoginActivity.class);
		startActivity(intent);
	    }
	}

	@Override
	public void OnFunctionMethod() {
	}
    };

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// The dialog is dismissed here as well, in case the activity is destroyed while a request is
	// still loading.
	if(progressDialog!=null && progressDialog.isShowing())
		progressDialog.dismiss();
	ExitApp.getInstance().removeActivity(this);
    }
}
