/*
 * Personal center screen: shows the user's name, level, experience and points, and marks which
 * bindings exist. onCreate calls init to find the views and attach the activity as the click
 * handler for each entry. onResume rereads the stored user, car and licence info each time the
 * screen comes back, so changes made on the screens it opens are shown on return. onClick sends
 * each entry to another screen. Logout starts ClearDataThread to wipe the stored preferences,
 * cancels all notifications and opens PersonalInfor.
 */
package com.fenravex.view.setting;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.view.BuinessSelect;
import com.fenravex.view.PersonalInfor;
import com.fenravex.view.R;
import com.fenravex.view.UserDataBinding;

/**
 * 个人中心
 * 
 */
public class UserPay extends Activity implements OnClickListener {

	private static final String TAG = "UserPay";
	private TextView user_name;
	private TextView user_level;
	private TextView user_exper;
	private TextView user_jifen;
	private Drawable rightDrawable;

	private SharedPreferences.Editor editor;
	private DialogConfig dc;
	public static int w = MeasureSpec.makeMeasureSpec(0,
			MeasureSpec.UNSPECIFIED);
	public static int h = MeasureSpec.makeMeasureSpec(0,
			MeasureSpec.UNSPECIFIED);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "oncreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_usercenter);
		init();
	}

	private void init() {
		user_level = (TextView) findViewById(R.id.userlevel);
		user_exper = (TextView) findViewById(R.id.userexperience);
		user_jifen = (TextView) findViewById(R.id.userjifen);
		user_name = (TextView) findViewById(R.id.userName);
		Button exit_login = (Button) findViewById(R.id.login_exit);
		// 设置已绑定时的图标
		rightDrawable = getResources().getDrawable(R.drawable.tick);
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set once here
		// to the minimum size before onResume attaches the tick.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		dc = new DialogConfig(this);

		// This editor points at "EachInfo" and is used only by ClearDataThread to write the status
		// value.
		editor = getSharedPreferences("EachInfo", Activity.MODE_PRIVATE).edit();
		findViewById(R.id.bindIdentity).setOnClickListener(this);
		findViewById(R.id.bindCar).setOnClickListener(this);
		findViewById(R.id.bindLicense).setOnClickListener(this);
		findViewById(R.id.bindMDPwd).setOnClickListener(this);
		findViewById(R.id.bindywrecord).setOnClickListener(this);
		exit_login.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindywrecord:
			startActivity(new Intent(this, BuinessSelect.class));
			break;
		case R.id.bindIdentity:
			// The three binding entries open the same screen; currentItem 0, 1 and 2 pick which of
			// its pages is shown for identity, car and licence.
			startActivity(new Intent(this, UserDataBinding.class)
					.putExtra("currentItem", 0));
			break;
		case R.id.bindCar:
			startActivity(new Intent(this, UserDataBinding.class)
					.putExtra("currentItem", 1));
			break;
		case R.id.bindLicense:
			startActivity(new Intent(this, UserDataBinding.class)
					.putExtra("currentItem", 2));
			break;
		case R.id.bindMDPwd:
			startActivity(new Intent(this, UpdatePasswd.class));
			break;
		case R.id.login_exit:
			// The clearing runs on its own thread while the next screen starts at once, so nothing
			// makes it finish before PersonalInfor runs.
			new Thread(new ClearDataThread()).start();
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();
			startActivity(new Intent(this, PersonalInfor.class));
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更新个人信息
		UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(this);
		String showname = ufi.getNickName();
		// Falls back to the account when the nickname is null, empty or the literal text "null".
		if (showname == null || showname.equals("") || showname.equals("null")) {
			showname = ufi.getAccount();
		}
		user_name.setText(showname);
		// 通过登录的信息处理等级，经验，积分
		user_level.setText(ufi.getUserLevel() + "");
		user_exper.setText(ufi.getCurrentXP() + "");
		user_jifen.setText(ufi.getCurrentAP() + "");

		if (ufi != null) {
			if (ufi.getSfzmhm() != null) {
				// 设置绑定身份的图标为对勾
				((TextView) findViewById(R.id.bindIdentity))
						.setCompoundDrawables(null, null, rightDrawable, null);
			}
		}

		// A tick is only ever added here, never removed, so a mark stays for the life of this
		// activity once set.
		if (InitPojo.getCarInfo(this) != null) {
			((TextView) findViewById(R.id.bindCar)).setCompoundDrawables(null,
					null, rightDrawable, null);

		}
		if (InitPojo.getDrivingLicenseInfo(this) != null) {
			((TextView) findViewById(R.id.bindLicense)).setCompoundDrawables(
					null, null, rightDrawable, null);

		}
	}

	/**
	 * Commits the status value to "EachInfo", then clears "Users", "EachInfo", "UserVioInfo" and
	 * "Lsh" one after another with commit. Clearing "EachInfo" afterwards removes every key in
	 * that file, the status value included.
	 */
	class ClearDataThread implements Runnable {

		@Override
		public void run() {
			editor.putInt("Status", 1);
			editor.commit();
			getSharedPreferences("Users", MODE_PRIVATE).edit().clear().commit();
			getSharedPreferences("EachInfo", MODE_PRIVATE).edit().clear()
					.commit();
			getSharedPreferences("UserVioInfo", MODE_PRIVATE).edit().clear()
					.commit();
			getSharedPreferences("Lsh", MODE_PRIVATE).edit().clear().commit();
		}
	}

}
