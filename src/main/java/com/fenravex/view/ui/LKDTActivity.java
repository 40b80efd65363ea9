package com.fenravex.view.ui;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.fenravex.domain.ExitApp;
import com.fenravex.view.R;

/**
 * Full-screen traffic map (路况地图) opened from the home map. It shows live traffic around the
 * centre ("lat", "lng") at the zoom ("zoom") the home map had, titled by "title". For the city view
 * (flag "sllk") the user's own position is shown as well.
 */
public class LKDTActivity extends Activity implements View.OnClickListener, LocationSource, AMapLocationListener {
	private MapView mapView;
	private AMap aMap;
	private LocationManagerProxy mLocationManagerProxy;
	private LocationSource.OnLocationChangedListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lkdt);
		ExitApp.getInstance().addActivity(this);
		String flag = getIntent().getStringExtra("flag");
		double lat = getIntent().getDoubleExtra("lat", 30.790216);
		double lng = getIntent().getDoubleExtra("lng", 106.093769);
		int zoom = getIntent().getIntExtra("zoom", 14);

		((TextView) findViewById(R.id.v_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setTrafficEnabled(true);
		aMap.getUiSettings().setAllGesturesEnabled(true);
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		if ("sllk".equals(flag)) {
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
			myLocationStyle.strokeColor(Color.BLACK);
			myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
			myLocationStyle.strokeWidth(1.0f);
			aMap.setMyLocationStyle(myLocationStyle);
			aMap.setLocationSource(this);
			aMap.setMyLocationEnabled(true);
		}
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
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

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		deactivate();
		mapView.onDestroy();
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Called by the map once the location layer is on; starts network location.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
			mLocationManagerProxy.setGpsEnable(false);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}

	/**
	 * Shows the fix as the location dot; the camera stays where the home map left it.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (mListener != null && location != null) {
			mListener.onLocationChanged(location);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
