package com.fenravex.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenravex.view.R;
import com.fenravex.view.map_gd.BaseMapActivity;

/**
 * Full-screen traffic map (路况地图) opened from the home map. It shows live traffic around the
 * centre ("lat", "lng") at the zoom ("zoom") the home map had, titled by "title". For the city view
 * (flag "sllk") the user's own position is shown as well.
 */
public class LKDTActivity extends BaseMapActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lkdt);
		String flag = getIntent().getStringExtra("flag");
		double lat = getIntent().getDoubleExtra("lat", 30.790216);
		double lng = getIntent().getDoubleExtra("lng", 106.093769);
		int zoom = getIntent().getIntExtra("zoom", 14);

		((TextView) findViewById(R.id.v_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(this);

		initMap(R.id.map, savedInstanceState);
		aMap.setTrafficEnabled(true);
		if ("sllk".equals(flag)) {
			showMyLocation();
		}
		moveCamera(lat, lng, zoom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
