package com.fenravex.view.map_gd;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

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
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

/**
 * Map centred on a place: the shop of the "latitude" and "longitude" extras (floats, from the
 * service detail), or without them the city centre the home map starts at (from About us). The
 * user's own position is shown as the location dot, so the way there can be seen.
 */
public class SearLocationActivity extends Activity implements View.OnClickListener, LocationSource, AMapLocationListener {
	private MapView mapView;
	private AMap aMap;
	private LocationManagerProxy mLocationManagerProxy;
	private LocationSource.OnLocationChangedListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_gd_locating);
		ExitApp.getInstance().addActivity(this);
		ViewUtil.modifyTitle(this, getString(R.string.viewlocation), this);
		double lat = 30.790216;
		double lng = 106.093769;
		if (getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude")) {
			lat = getIntent().getFloatExtra("latitude", 0);
			lng = getIntent().getFloatExtra("longitude", 0);
		}

		mapView = (MapView) findViewById(R.id.gmapView);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.getUiSettings().setAllGesturesEnabled(true);
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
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
	 * Shows the fix as the location dot; the map stays centred on the place.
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
