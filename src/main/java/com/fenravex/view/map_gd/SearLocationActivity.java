package com.fenravex.view.map_gd;

import android.os.Bundle;
import android.view.View;

import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

/**
 * Map centred on a place: the shop of the "latitude" and "longitude" extras (floats, from the
 * service detail), or without them the city centre the home map starts at (from About us). The
 * user's own position is shown as the location dot, so the way there can be seen.
 */
public class SearLocationActivity extends BaseMapActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_gd_locating);
		ViewUtil.modifyTitle(this, getString(R.string.viewlocation), this);
		double lat = 30.790216;
		double lng = 106.093769;
		if (getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude")) {
			lat = getIntent().getFloatExtra("latitude", 0);
			lng = getIntent().getFloatExtra("longitude", 0);
		}

		initMap(R.id.gmapView, savedInstanceState);
		showMyLocation();
		moveCamera(lat, lng, 16);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			finish();
			break;
		default:
			break;
		}
	}
}
