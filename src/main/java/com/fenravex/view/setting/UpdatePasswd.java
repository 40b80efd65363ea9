/*
 * Changes the signed-in user's password. The submit button runs submit, which checks the three
 * fields in order and only then calls updatePwd. updatePwd builds the request through
 * UpdatePasswdUtil and posts it with MHandler; on success the callback writes the new password
 * into the stored user record, which is encrypted with AESInfo and kept in the "EachInfo"
 * preferences. The pwd_old, pwd_new and pwd_new_repeat fields are filled by submit and read later
 * by the callback, so submit must run first.
 */
package com.fenravex.view.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.AESInfo;
import com.fenravex.controller.UpdatePasswdUtil;
import com.fenravex.controller.Validator;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.MHandler.DataCallBack;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

/**
 * 修改密码
 * 
 */
public class UpdatePasswd extends Activity {
	private TextView passwd_old, passwd_new, passwd_new_repeat;

	private UpdatePasswdUtil upu;
	private String pwd_old, pwd_new, pwd_new_repeat;
	private SharedPreferences sp;
	private ToastView toastView;
	private Dialog mProgressDialog;
	private Gson gson;

	/**
	 * Shared by the title bar back button and the submit button, which are told apart by view id.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_pointButton:
				finish();
				break;
			case R.id.passwd_submit:
				submit();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passwd);
		ExitApp.getInstance().addActivity(this);
		ViewUtil
				.modifyTitle(this, getString(R.string.modifyPwd), listener);
		upu = new UpdatePasswdUtil(this);
		gson = UILApplication.getInstance().gson;
		sp = getSharedPreferences("EachInfo", Activity.MODE_PRIVATE);
		toastView = new ToastView(this);

		Button passwd_submit = (Button) findViewById(R.id.passwd_submit);
		passwd_old = (TextView) findViewById(R.id.passwd_old);
		passwd_new = (TextView) findViewById(R.id.passwd_new);
		passwd_new_repeat = (TextView) findViewById(R.id.passwd_new_repeat);

		passwd_submit.setOnClickListener(listener);
	}

	/**
	 * Checks stop at the first failure and show one toast: empty old password, empty new password,
	 * format rule, then a mismatch between the two new entries.
	 */
	public void submit() {
		pwd_old = passwd_old.getText() + "";
		pwd_new = passwd_new.getText() + "";
		pwd_new_repeat = passwd_new_repeat.getText() + "";
		if (pwd_old.equals("")) {
			toastView.initToast(R.string.oldPwdshouldnotbeenNull
							,Toast.LENGTH_SHORT);
		} else if (pwd_new.equals("")) {
			toastView.initToast(R.string.pleaseinputnewPwd
							,Toast.LENGTH_SHORT);
		} else if (!Validator.validate("^[^\\s]{6,16}$", pwd_new.trim())) {
			// The rule allows 6 to 16 characters with no whitespace, checked on the trimmed text:
			// "abc123" passes, "abc12" is too short and "abc 1234" fails on the space.
			toastView.initToast(R.string.pwdRuleWarn
					,Toast.LENGTH_SHORT);
		} else if (!pwd_new.equals(pwd_new_repeat.trim())) {
			toastView.initToast(R.string.twopwdnotsame
					,Toast.LENGTH_SHORT);
		} else {
			updatePwd();
		}

	}

	public void updatePwd() {
		mProgressDialog = DialogConfig.loadingDialog(this, "");
		mProgressDialog.show();
		// The request string comes from the three values stored by submit, so updatePwd depends on
		// submit having run just before.
		String temp = upu.submitUpdatePasswdNewObject(pwd_old, pwd_new,
				pwd_new_repeat);
		new MHandler(this, temp, null, new DataCallBack() {
			@Override
			public void returnMessage(Message msg) {
				mProgressDialog.dismiss();
				switch (msg.what) {
				case 1: // 修改密码成功
					// The stored record is reread, given the new password, serialized with the
					// shared Gson, encrypted and written back under "UserInfo" with commit, so the
					// write completes before the screen closes.
					UserFullInfo_new user = InitPojo.getUserFullInfoNew(UpdatePasswd.this);
					try {
						user.setPassword(pwd_new);
						String userInfo = gson.toJson(user);
						Editor editor = sp.edit();
						editor.putString("UserInfo", AESInfo.encrypt(userInfo));
						editor.commit();
						toastView.initToast(R.string.modifyPwdSuc
										,Toast.LENGTH_SHORT);
						finish();
					} catch (Exception e) {
						ViewUtil.showLogfoException(e);
						toastView.initToast(R.string.modifyPwdFail
										,Toast.LENGTH_SHORT);
					}
					break;
				case 0:// 修改失败
				default:
					// Code 0 and every other non-success code take the same path: the server's
					// message, or the local failure text when it is empty.
					String mes = msg.getData().getString("msg");
					if (mes.equals(""))
						mes = getString(R.string.modifyPwdFail);
					toastView.initToast(mes,Toast.LENGTH_SHORT);
					break;
				}
			}

			@Override
			public void dataLoaded(String result) {
			}
		}, null);
	}

	@Override
	protected void onPause() {		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Every way out of this screen, back button or successful change, goes through here and plays
	 * the transition from ViewUtil.
	 */
	@Override
	public void finish() {
		super.finish();
		ViewUtil.recover_startFromLeft(this);
	}

}
