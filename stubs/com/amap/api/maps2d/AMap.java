/*
 * Stand-in for the AMap 2D map SDK: the map object of a MapView. It draws nothing; it keeps the
 * camera and settings and drives its LocationSource.
 */
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;

/**
 * The map of a {@link MapView}: its camera (centre and zoom level, 3 to 19), traffic layer,
 * controls and position layer. Switching the position layer on activates the
 * {@link LocationSource}; the source's fixes become the map's position. The loaded listener is
 * told once, on the looper, after it is set.
 */
public class AMap {

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 19;

	/** Told when the map has loaded. */
	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final UiSettings uiSettings = new UiSettings();
	LatLng target;
	float zoom = 10;
	private boolean trafficEnabled;
	private MyLocationStyle myLocationStyle;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private Location myLocation;

	private final LocationSource.OnLocationChangedListener positionListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		if (listener == null) {
			return;
		}
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				listener.onMapLoaded();
			}
		});
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Switches the position layer; this activates or deactivates the location source. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(positionListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom.floatValue()));
		}
	}
}
