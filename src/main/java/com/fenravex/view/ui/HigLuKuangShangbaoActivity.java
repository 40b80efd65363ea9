package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.controller.Validator;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.FeedbackInfoEntity;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

/**
 * Highway road-condition report for the road of the "roadId" and "roadName" extras. The user gives
 * the direction, picks the event type and describes it. The report is sent as the user's feedback
 * text with marker "USF01", as the road-condition chat sends its messages. Sending needs a
 * logged-in user; otherwise the login dialog shows.
 */
public class HigLuKuangShangbaoActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "HigLuKuangShangbaoActivity";
	private String roadId;
	private String roadName;
	private EditText fangxiang;
	private Spinner sjlx;
	private EditText description;
	private Gson gson;
	private ToastView toastView;
	private DialogConfig dialogConfig;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_higlukuangshangbao);
		ExitApp.getInstance().addActivity(this);
		roadId = getIntent().getStringExtra("roadId");
		roadName = getIntent().getStringExtra("roadName");
		ViewUtil.modifyTitle(this, roadName, this);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		dialogConfig = new DialogConfig(this);
		fangxiang = (EditText) findViewById(R.id.fx_msg_id);
		sjlx = (Spinner) findViewById(R.id.sjlx_sp_id);
		sjlx.setAdapter(ViewUtil.initSpinner(this, R.array.sjlx_item));
		description = (EditText) findViewById(R.id.description_id);
		Button send = (Button) findViewById(R.id.chat_send_message_id);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.chat_send_message_id:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		if (getSharedPreferences("EachInfo", 0).getInt("Status", 1) <= 1) {
			dialogConfig.showLoginDialog().show();
			return;
		}
		if (Validator.checkIsNull(this, description, getString(R.string.leirong_str))) {
			return;
		}
		StringBuilder content = new StringBuilder();
		content.append("路段：").append(roadName);
		String fx = fangxiang.getText().toString().trim();
		if (!fx.equals("")) {
			content.append("；方向：").append(fx);
		}
		if (sjlx.getSelectedItem() != null) {
			content.append("；事件类型：").append(sjlx.getSelectedItem().toString().trim());
		}
		content.append("；").append(description.getText().toString().trim());
		send(content.toString());
	}

	/**
	 * Sends the report text as feedback ("USF01") and closes the screen once it is accepted.
	 */
	private void send(String content) {
		Logger.i(TAG, "send for road " + roadId);
		progressDialog = DialogConfig.loadingDialog(this, getString(R.string.postdataing));
		progressDialog.show();
		SendDataBasicInfo<FeedbackInfoEntity> sendDataBasicInfo = InitPojo.getBasicInfo(this);
		FeedbackInfoEntity fEntity = new FeedbackInfoEntity();
		fEntity.setContent(content);
		sendDataBasicInfo.setData(fEntity);
		sendDataBasicInfo.setMarker("USF01");
		String js = gson.toJson(sendDataBasicInfo);
		new MHandler(this, js, null, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {
				progressDialog.dismiss();
				switch (message.what) {
				case 1:
					dialogConfig.showCommonSureDialog(getString(R.string.submitinfosuc),
							new DialogConfig.DialogCallBack() {
								@Override
								public void resulthandler(boolean issure) {
									finish();
								}
							});
					break;
				default:
					String mes = null;
					Bundle bundle = message.getData();
					if (bundle != null) {
						mes = bundle.getString("msg");
					}
					if (mes == null || mes.equals("")) {
						mes = getString(R.string.submitinfofail);
					}
					toastView.initToast(mes, 0);
					break;
				}
			}

			@Override
			public void dataLoaded(String data) {
			}
		}, null);
	}

	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
