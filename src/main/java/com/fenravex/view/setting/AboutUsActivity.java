/*
 * Shows the about screen with the app's version number filled into a format string, and handles
 * clicks from the title's back button and the map link.
 */
package com.fenravex.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.fenravex.controller.Logger;
import com.fenravex.domain.FetchSystemInfo;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.map_gd.SearLocationActivity;

/***
 * 关于我们
 * 
 */
public class AboutUsActivity extends Activity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.config_about_us);
		// Passing this activity as the title listener sends the back_pointButton click to onClick.
		ViewUtil.modifyTitle(this, getString(R.string.aboutus), this);

		TextView aboutusMap = (TextView) findViewById(R.id.aboutusMap);
		aboutusMap.setOnClickListener(this);

		TextView version = (TextView) findViewById(R.id.version);
		version.setText(String.format(getString(R.string.versionNum),
				FetchSystemInfo.getSystemVersionNum(this)));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.aboutusMap:
			Intent intent = new Intent(this, SearLocationActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		Logger.i("AboutUsActivity", "finish");
		super.finish();
		// Every close, whether from the title's back button or the system back key, passes through
		// this override, so the log line and ViewUtil.recover_startFromLeft run each time.
		ViewUtil.recover_startFromLeft(this);
	}
}
