package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.FeedbackInfoEntity;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

/**
 * Road-condition report form. The screen builds the report text in {@link #submit()}; it is sent
 * as the user's feedback text with marker "USF01", as the road-condition chat sends its messages.
 * Sending needs a logged-in user; otherwise the login dialog shows.
 */
public abstract class RoadReportActivity extends Activity implements View.OnClickListener {
	private Gson gson;
	protected ToastView toastView;
	private DialogConfig dialogConfig;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApp.getInstance().addActivity(this);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		dialogConfig = new DialogConfig(this);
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

	/**
	 * Checks the form and sends the report.
	 */
	protected abstract void submit();

	/**
	 * Whether a user is logged in; shows the login dialog when not.
	 */
	protected boolean checkLogin() {
		if (getSharedPreferences("EachInfo", Context.MODE_PRIVATE).getInt("Status", 1) <= 1) {
			dialogConfig.showLoginDialog().show();
			return false;
		}
		return true;
	}

	/**
	 * Sends the report text as feedback ("USF01") and closes the screen once it is accepted.
	 */
	protected void send(String content) {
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
					toastView.initToast(mes, Toast.LENGTH_SHORT);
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
