package com.fenravex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fenravex.domain.ExitApp;
import com.fenravex.tools.ViewUtil;

/**
 * Shown after an application has been accepted: the header names the business (the "Title"
 * extra; without it the driving licence replacement title) and the page tells the
 * user what happens next. The button and back close it.
 */
public class BuinessSuccess extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buiness_success);
		ExitApp.getInstance().addActivity(this);
		String title = getIntent().getStringExtra("Title");
		if (title == null) {
			title = getString(R.string.buiness_button_text_one);
		}
		ViewUtil.modifyTitle(this, title, this);
		findViewById(R.id.success_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
		case R.id.success_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
