/*
 * Shows the signed-in user's stored profile and handles logout. Each onResume reads the "UserInfo"
 * string from the "EachInfo" preferences, decrypts it with AESInfo, parses it with Gson into a
 * UserFullInfo and copies its fields into the TextViews. The logout button writes through the
 * editor created in onResume, clears several preference files, cancels all notifications, runs a
 * background task that does no work, and returns to BottomMenu. The update button opens UserPay.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravex.controller.AESInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.setting.UserPay;

/***
 * 
 * ClassName: LoginedActivity 
 * @Description: 已登录用户信息页面
 */
public class LoginedActivity extends Activity {

	TextView text_one, text_two, text_three, text_four, text_five, text_six,
			text_seven, user_name, user_dabh;
	Button exit_login, update_info;
	Editor editor;
	SharedPreferences sp;
	private Gson gson;

	/**
	 * doInBackground does nothing and returns an empty string. An AsyncTask instance can be
	 * executed only once.
	 */
	AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
		@Override
		protected String doInBackground(String... params) {
			return "";
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logined_info);

		text_one = (TextView) findViewById(R.id.user_phone);
		text_two = (TextView) findViewById(R.id.user_car_number);
		text_three = (TextView) findViewById(R.id.user_frame_number);
		text_four = (TextView) findViewById(R.id.user_license_number);
		text_five = (TextView) findViewById(R.id.user_files_number);
		text_six = (TextView) findViewById(R.id.user_id);
		text_seven = (TextView) findViewById(R.id.user_send_number);
		user_name = (TextView) findViewById(R.id.userName);
		exit_login = (Button) findViewById(R.id.login_exit);
		update_info = (Button) findViewById(R.id.login_update_info);
		gson = UILApplication.getInstance().gson;

		exit_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// editor is created in onResume from the "EachInfo" preferences. Android resumes
				// an activity before it can receive clicks, so editor is set by the time this
				// runs.
				editor.putInt("Status", 1);
				editor.commit();
				// commit() writes synchronously, so these files are already empty when BottomMenu
				// starts.
				getSharedPreferences("Users", Context.MODE_PRIVATE).edit().clear().commit();
				getSharedPreferences("Car", Context.MODE_PRIVATE).edit().clear().commit();
				getSharedPreferences("DrivingLicense", Context.MODE_PRIVATE).edit().clear().commit();
				getSharedPreferences("EachInfo", Context.MODE_PRIVATE).edit().clear().commit();
				getSharedPreferences("UserVioInfo", Context.MODE_PRIVATE).edit().clear().commit();
				NotificationManager notificationManager = 
						(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
				task.execute("");
				// BottomMenu is started with a fade transition. finish() removes this screen, so
				// Back does not return to the logged-out profile.
				startActivity(new Intent(LoginedActivity.this, BottomMenu.class));
				overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
				LoginedActivity.this.finish();
			}
		});

		update_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
 				startActivity(new Intent(LoginedActivity.this,UserPay.class));
			}
		});

	}

	private class MyClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The profile is reloaded on every resume, so changes saved while another screen was on
		// top appear here.
		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		editor = sp.edit();
		try {
			// If decrypt fails or returns null, the exception is caught at 149 and every view
			// keeps its previous text.
			String temp = AESInfo.decrypt(sp.getString("UserInfo", ""));
			UserFullInfo ufi = gson.fromJson(temp, UserFullInfo.class);
			// An empty stored value skips all filling. Gson returns null for empty input, so ufi
			// is used only when there is text to parse.
			if(!temp.equals("")){
				temp = ufi.getPhoneNO();
				// Both a null reference and the literal text "null" count as missing and show as
				// empty. For example, a phone value of "null" displays "".
				if (temp != null && !temp.equals("null"))
					text_one.setText(temp);
				else
					text_one.setText("");
				temp = ufi.getHphm();
				if (temp != null && !temp.equals("null"))
					text_two.setText(temp);
				else
					text_two.setText("");
				temp = ufi.getClsbdh();
				if (temp != null && !temp.equals("null"))
					text_three.setText(temp);
				else
					text_three.setText("");
				temp = ufi.getSfzmhm();
				if (temp != null && !temp.equals("null"))
					text_four.setText(temp);
				else
					text_four.setText("");
				temp = ufi.getDabh();
				if (temp != null && !temp.equals("null"))
					text_five.setText(temp);
				else
					text_five.setText("");
				temp = ufi.getSfzmhm();
				if (temp != null && !temp.equals("null"))
					text_six.setText(temp);
				else
					text_six.setText("");
				temp = ufi.getZipCode();
				if(temp != null&&!temp.equals("null"))
					text_seven.setText(temp);
				else
					text_seven.setText("");
				temp = ufi.getRealName();
				if(temp != null&&!temp.equals("null"))
					user_name.setText(temp);
				else
					user_name.setText("");
			}
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 
	}

}
