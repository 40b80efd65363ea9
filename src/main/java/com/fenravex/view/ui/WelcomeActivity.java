/*
 * Runs at app start: it reads the package's first signing certificate, tries to log in again with
 * stored credentials, and opens PalmtopVehManageActivity. The login reply reaches loginhandler,
 * which records the outcome in the application flag and finishes this screen. handler shows or
 * hides the open button for the guide pages, and moveCursorTo slides the page dot between them.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.fenravex.controller.Logger;
import com.fenravex.controller.UserInforConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.ClearDataThread;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {

	private Button open;
	private List<View> guides = new ArrayList<View>();
	private int offset;
	private int curPos = 0;// now screen
	private ImageView curDot;
	private static final int TO_THE_END = 0;
	private static final int LEAVE_FROM_END = 1;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// TO_THE_END shows the open button and LEAVE_FROM_END hides it; any other code does
			// nothing.
			if (msg.what == TO_THE_END)
				open.setVisibility(View.VISIBLE);
			else if (msg.what == LEAVE_FROM_END)
				open.setVisibility(View.GONE);
		}

	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.welcome);
		ExitApp.getInstance().addActivity(this);
		getSharedPreferences("isFirst", MODE_PRIVATE);
		getSharedPreferences("notifiction_a", MODE_PRIVATE);
		getSignInfo();
	}

	// 获取签名信息
	public void getSignInfo() {
		try {

			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			// signatures[0] is the package's first signing certificate, parsed as X.509 to read
			// its subject.
			Signature sign = packageInfo.signatures[0];
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(sign
							.toByteArray()));
			cert.getSubjectDN().toString();

			// The login check and the next screen both sit inside the try, so a failure reading or
			// parsing the certificate skips both and only logs the exception.
			verifyAccount();
			startActivity(new Intent(this, PalmtopVehManageActivity.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}
	}

	/**
	 * 验证是否存在登录帐号，并登录
	 */
	public void verifyAccount() {
		Logger.i("welcomeActivity", "verifyAccount");
		Handler loginhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Code 1 marks the user as logged in with flag 1, and the no-network code finishes
				// without changing the flag. Any other code sets flag 0 and clears stored data on
				// a new thread before finishing.
				switch (msg.what) {
				case 1:
					UILApplication.getInstance().flag = 1;
					finish();
					break;
				case R.string.pleasecheckNet:
					finish();
					break;
				default:
					UILApplication.getInstance().flag = 0;
					new Thread(new ClearDataThread(WelcomeActivity.this))
							.start();
					finish();
					break;
				}
			}
		};
		SharedPreferences eachInfo = getSharedPreferences("EachInfo", MODE_PRIVATE);
		// Status defaults to 1 when missing, so only a stored value above 1, such as 2, triggers
		// an automatic login.
		int status = eachInfo.getInt("Status", 1);
		if (status > 1) {

			UserFullInfo_new user = InitPojo.getUserFullInfoNew(this);
			String account = user.getAccount();
			String password = user.getPassword();
			// With no saved account or password, the flag is set to 0 and no login runs, so
			// loginhandler never finishes this screen.
			if (account == null || account.equals("") || password == null
					|| password.equals("")) {
				UILApplication.getInstance().flag = 0;

			} else {
				Logger.d("welcome", "log_vertifyAccount");
				new UserInforConfig(this).LogHandle(account, password,
						loginhandler);
			}
		}
	}

	private void moveCursorTo(int position) {
		// Slides the dot from the current page to the target: with offset 60, curPos 0 and
		// position 2 it moves from 0 to 120 pixels over 300 ms. setFillAfter keeps it there, and
		// curPos is not updated here.
		TranslateAnimation anim = new TranslateAnimation(offset * curPos,
				offset * position, 0, 0);
		anim.setDuration(300);
		anim.setFillAfter(true);
		curDot.startAnimation(anim);

	}

	@Override
	protected void onDestroy() {
		Logger.i("WelcomeActivity", "ondestory");
		super.onDestroy();
		// Removes this activity from the ExitApp list it joined in onCreate.
		ExitApp.getInstance().removeActivity(this);
		guides.clear();
		guides = null;
		curDot = null;
	}

}
