/*
 * Shows one of four profile-binding fragments, chosen by the "currentItem" intent extra, in the
 * userbindcontent container and sets the header title to match. Both the back button and any other
 * finish go through the overridden finish, which logs and calls ViewUtil.recover_startFromLeft.
 */
package com.fenravex.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fenravex.controller.Logger;
import com.fenravex.fragment.BindCarFragment;
import com.fenravex.fragment.ContactFragment;
import com.fenravex.fragment.IdentityFragment;
import com.fenravex.fragment.LicenseFragment;
import com.fenravex.tools.ViewUtil;

public class UserDataBinding extends FragmentActivity {
	private final static String TAG = "UserDataBinding";
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userdatabinding);

		titleText = (TextView) findViewById(R.id.main_header_title);

		findViewById(R.id.back_pointButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		initFragment();
	}

	private void initFragment() {

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		// A missing extra defaults to 0, which shows the identity fragment; values outside 0 to 3
		// add no fragment and leave the title from the layout.
		switch (getIntent().getIntExtra("currentItem", 0)) {
		case 0:
			ft.replace(R.id.userbindcontent, new IdentityFragment());
			titleText.setText(R.string.identityInfo);
			break;
		case 1:
			
			ft.replace(R.id.userbindcontent, new BindCarFragment());
			titleText.setText(R.string.carInfo);
			break;
		case 2:
			ft.replace(R.id.userbindcontent, new LicenseFragment());
			titleText.setText(R.string.driverCardInfo);
			break;
		case 3:
			ft.replace(R.id.userbindcontent, new ContactFragment());
			titleText.setText(R.string.contactInfo);
			break;

		default:
			break;
		}

		// Committed even when the switch added nothing, which commits an empty transaction.
		ft.commit();
	}


	@Override
	public void finish() {
		Logger.i(TAG, "finish");
		// super.finish runs first, then ViewUtil.recover_startFromLeft, for every way the activity
		// closes.
		super.finish();
		ViewUtil.recover_startFromLeft(this);
	}

}
