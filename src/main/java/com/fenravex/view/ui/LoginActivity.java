/*
 * Hosts the login fragment full-screen. The title bar is hidden, UserCenter_LoginFragment is
 * placed into userbindcontent, and the activity passes itself to the fragment so that
 * OnFunctionMethod can close it.
 */
package com.fenravex.view.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.fenravex.controller.Logger;
import com.fenravex.fragment.UserCenter_LoginFragment;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.view.R;

public class LoginActivity extends FragmentActivity implements OnFunctionListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i("LoginActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userdatabinding);
		LinearLayout titlelayout=(LinearLayout)findViewById(R.id.titlelayout);
		titlelayout.setVisibility(View.GONE);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Uses replace rather than add, so any fragment already in the container is swapped out.
		ft.replace(R.id.userbindcontent,new UserCenter_LoginFragment(this));
		ft.commit();
	}

	@Override
	protected void onDestroy() {
		Logger.i("LoginActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void OnFunctionMethod() {
		Logger.i("LoginActivity", "OnFunctionMethod");
		finish();
	}

	@Override
	public void processMessage(Message messae) {
	}

}
