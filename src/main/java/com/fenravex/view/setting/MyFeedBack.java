/*
 * Loads the current user's feedback entries and shows them in a list, or a no-data text when the
 * server returns an empty result. onCreate wires the list to an adapter over the datas field, sets
 * up the title bar and calls getData. getData posts one JSON request through MHandler, and its
 * callback replaces the contents of datas and refreshes the adapter. The activity registers itself
 * with ExitApp on create and removes itself on destroy.
 */
package com.fenravex.view.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.MyFeedbackAdapter;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.FeedbackInfoEntity;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.MHandler.DataCallBack;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class MyFeedBack extends Activity {
	private static final String TAG = "MyFeedBack";
	/**
	 * Created once and handed to the adapter, so later updates change its contents in place and
	 * never replace the reference.
	 */
	private List<FeedbackInfoEntity> datas = new ArrayList<FeedbackInfoEntity>();
	private MyFeedbackAdapter adapter;
	private Gson gson;
	private ToastView toastView;

	private Dialog progressDialog;
	private TextView nodataShowInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "oncreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.config_feedback_my);
		// Paired with removeActivity in onDestroy; both calls must stay together so ExitApp does
		// not keep a finished screen.
		ExitApp.getInstance().addActivity(this);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		nodataShowInfo=(TextView)findViewById(R.id.nodata_showinfo);
		ListView infoListView = (ListView) findViewById(R.id.feedback_listView);
		adapter = new MyFeedbackAdapter(this, datas);
		infoListView.setAdapter(adapter);
		ViewUtil.modifyTitle(this, getString(R.string.myfeedback),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getData();
	}
	private void getData() {
		progressDialog = DialogConfig.loadingDialog(this, "");
		progressDialog.show();
		UserFullInfo_new userinfo = InitPojo.getUserFullInfoNew(this);
		SendDataBasicInfo<Long> sendDataBasicInfo = InitPojo
				.getBasicInfo(this);
		sendDataBasicInfo.setData(userinfo.getUserId());
		// Same request shape as the message screen: the user's id as data and the marker "USF02".
		sendDataBasicInfo.setMarker("USF02");
		String jsobString = gson.toJson(sendDataBasicInfo);

		new MHandler(this, jsobString, null, new DataCallBack() {
			@Override
			public void returnMessage(Message msg) {
				// Dismissed before the bundle is checked, so the loading dialog closes even when
				// the result is discarded.
				progressDialog.dismiss();
				Bundle bundle = msg.getData();
				if (bundle != null) {
					switch (msg.what) {
					case 1:
						String re = bundle.getString("data");
						if (re != null&&!re.equals("")) {
							List<FeedbackInfoEntity> list = gson.fromJson(re,
									new TypeToken<List<FeedbackInfoEntity>>() {
									}.getType());
							if (list != null && list.size() > 0) {
								// Clears before adding so a second load replaces the rows instead
								// of duplicating them.
								datas.clear();
								datas.addAll(list);
								adapter.notifyDataSetChanged();
							}
						}
						else if (re != null) {
							// Only an empty "data" string shows this text; a null string shows
							// nothing, and "[]" is non-empty, parses to an empty list and leaves
							// both the list and this text unchanged.
							nodataShowInfo.setText(R.string.usernofeedback);
						}
						break;
					default:
						// Any code other than 1 shows the server's "msg", or the local failure
						// text when it is empty; a null message shows no toast.
						String mes = bundle.getString("msg");
						if (mes != null) {
							if (mes.equals(""))
								mes = getString(R.string.submitinfofail);
							toastView.initToast(mes,Toast.LENGTH_SHORT);
						}
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String result) {
			}
		}, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.i(TAG, "onDestroy");
		ExitApp.getInstance().removeActivity(this);
	}
}
