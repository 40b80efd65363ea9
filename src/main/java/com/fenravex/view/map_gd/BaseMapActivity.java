package com.fenravex.view.map_gd;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;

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
 * Screen with one map: hands the screen's lifecycle on to the map, and when the location layer is
 * on, feeds it network location fixes as the location dot. The screen sets its layout, calls
 * {@link #initMap} and places the camera.
 */
public abstract class BaseMapActivity extends Activity implements LocationSource, AMapLocationListener {
	private MapView mapView;
	protected AMap aMap;
	private LocationManagerProxy mLocationManagerProxy;
	private LocationSource.OnLocationChangedListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApp.getInstance().addActivity(this);
	}

	/**
	 * Creates the map of the given view with gestures, compass and zoom buttons on.
	 */
	protected void initMap(int mapViewId, Bundle savedInstanceState) {
		mapView = (MapView) findViewById(mapViewId);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.getUiSettings().setAllGesturesEnabled(true);
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
	}

	/**
	 * Turns the location layer on, with this screen as its source.
	 */
	protected void showMyLocation() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
	}

	/**
	 * Centres the map on the point at the zoom level.
	 */
	protected void moveCamera(double lat, double lng, float zoom) {
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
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
	 * Shows the fix as the location dot; the camera stays where the screen placed it.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (mListener != null && location != null
				&& location.getAMapException().getErrorCode() == 0) {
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
