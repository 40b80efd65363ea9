/*
 * Resets a password in two steps that share one loading-dialog field and the EachInfo preferences.
 * The code button first checks the phone field, then getYZM asks WebServiceUtil for a UA07 request
 * string and hands it to an MHandler; a what of 1 starts the 60-second TimeCount that keeps the
 * button disabled, and any other result restores the button and shows the reply's msg. The commit
 * button checks that phone, code and new password are all non-empty, sends a UA08 request the same
 * way, and closes the screen when what is 1. onDestroy cancels the countdown so no tick touches
 * the button after the screen is gone.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.domain.DialogConfig;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.widget.ToastView;

public class ForgotPwd extends Activity {

	private EditText e_phone, e_password, e_yzm;
	private ProgressDialog pd;
	private ToastView toastView;
	private Button btn_yzm;
	private int flag = 1;
	private Gson gson;
	Dialog mProgressDialog;
	private SharedPreferences sp;
	
	/**
	 * Serves the title back button and the commit button; any other id falls through the switch
	 * with no effect.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_pointButton:
				finish();
				break;
			case R.id.commit:
				String s_phone = e_phone.getText().toString().trim();
				String s_yzm = e_yzm.getText().toString().trim();
				String s_new_pwd = e_password.getText().toString().trim();
				// The checks run phone, code, new password in that order, and the first empty
				// field shows its toast and returns before any request is made.
				if (s_phone.equals("")) {
					toastView.initToast(R.string.cannotempyt_phon, Toast.LENGTH_SHORT);
					return;
				}
				if (s_yzm.equals("")) {
					toastView.initToast(R.string.cannotempyt_yzm, Toast.LENGTH_SHORT);
					return;
				}
				if(s_new_pwd.equals("")){
					toastView.initToast(R.string.cannotempyt_pwd, Toast.LENGTH_SHORT);
					return;
				}
				// Kept in the field so the callback below can dismiss it; getYZM writes the same
				// field, so only the latest dialog stays reachable.
				mProgressDialog = DialogConfig.loadingDialog(ForgotPwd.this,"");
				// fetchMM receives phone, new password and code in that order, read again from the
				// fields with the same trimming as the checks above.
				String temp = new WebServiceUtil(ForgotPwd.this).fetchMM(ForgotPwd.this, "UA08",
						e_phone.getText().toString().trim(),e_password.getText().toString().trim(),e_yzm.getText().toString().trim());
				
				// MHandler takes the request string, the EachInfo preferences and this callback;
				// the result comes back through returnMessage, where what 1 means success.
				new MHandler(ForgotPwd.this,temp, sp, new MHandler.DataCallBack() {
					
					@Override
					public void returnMessage(Message message) {
						// Dismissed before the bundle check, so the dialog closes even when the
						// message carries no data.
						mProgressDialog.dismiss();
						Bundle bundle = message.getData();
						if (bundle != null) {
							String data = bundle.getString("data");
							
							switch (message.what) {
							// Success shows the server's msg and closes the screen; every other
							// what shows the msg and leaves the form open for another try.
							case 1:
								toastView.initToast(bundle.getString("msg"), Toast.LENGTH_SHORT);
								finish();
								break;
							default:
								toastView.initToast(bundle.getString("msg"), Toast.LENGTH_SHORT);
								break;
							}
						}
					}
					
					@Override
					public void dataLoaded(String s) {
						
					}
				}, null);

				break;
			}
		}
	};
    /**
     * 60000 ms in total with a tick each 1000 ms; created with the activity and started only after
     * a successful code request.
     */
    TimeCount time =new TimeCount(60*1000,1000);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpwd);
		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.handleing));
		pd.setCanceledOnTouchOutside(false);
		gson = UILApplication.getInstance().gson;
		toastView= new ToastView(this);
		init();
		findViewById(R.id.commit).setOnClickListener(listener);
		findViewById(R.id.back_pointButton).setOnClickListener(listener);
	}
	private void init(){
		e_phone = (EditText) findViewById(R.id.e_phone);
		e_password = (EditText) findViewById(R.id.e_password);
		e_yzm = (EditText) findViewById(R.id.e_yzm);
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(e_phone.getText().toString().trim().equals("")){
					toastView.initToast(R.string.cannotempyt_phon, Toast.LENGTH_SHORT);
					return;
				}else{
					getYZM(); 
				}
			}
		});
		ViewUtil.modifyTitle(ForgotPwd.this, getString(R.string.getPwd), listener);
	}
	public void getYZM(){
		mProgressDialog = DialogConfig.loadingDialog(ForgotPwd.this,"");
		// The code request is tagged UA07 with the fixed argument 2 and the phone number as its
		// only user input.
		String temp = new WebServiceUtil(ForgotPwd.this).getFetchMM_YZM(ForgotPwd.this, "UA07", "2",
				e_phone.getText().toString().trim());
	
		new MHandler(ForgotPwd.this,temp, sp, new MHandler.DataCallBack() {
			
			@Override
			public void returnMessage(Message message) {
				Bundle bundle = message.getData();
				if (bundle != null) {
					String data = bundle.getString("data");
					mProgressDialog.dismiss();
					switch (message.what) {
					// Success starts the countdown, whose ticks grey out and lock the button; a
					// failure puts the button back in its clickable state and shows the reply's
					// msg.
					case 1:
						time.start();
						break;
					default:
						btn_yzm.setText("重新获取验证码");
						btn_yzm.setClickable(true);
						btn_yzm.setBackgroundColor(Color.parseColor("#0080d3"));
						btn_yzm.setTextColor(Color.BLACK);
						toastView.initToast(bundle.getString("msg"), Toast.LENGTH_SHORT);
						break;
					}
				}	
			
				
			}
			@Override
			public void dataLoaded(String s) {
				
			}
		}, null);

	}
	
	@Override
	public void finish() {
		super.finish();
		ViewUtil.recover_startFromLeft(ForgotPwd.this);
	}

	@Override
	protected void onDestroy() {
		Logger.i("ForgotPwd", "OnDstory");
		// Stops further onTick and onFinish calls, which would otherwise keep writing to btn_yzm
		// after the screen is destroyed.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Drives the resend lock on btn_yzm: each tick shows the seconds left with the button
	 * unclickable, and onFinish restores the same state that the failure path in getYZM sets.
	 */
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_yzm.setBackgroundColor(Color.parseColor("#717171"));
			btn_yzm.setClickable(false);
			// Integer division drops the fraction, so 59400 ms left shows as 59.
			btn_yzm.setText(millisUntilFinished/1000+"秒后可重新发送");
			btn_yzm.setTextColor(Color.WHITE);
		}

		@Override
		public void onFinish() {
			btn_yzm.setText("重新获取验证码");
			btn_yzm.setClickable(true);
			btn_yzm.setBackgroundColor(Color.parseColor("#0080d3"));
			btn_yzm.setTextColor(Color.BLACK);
		}
	}
	
}
