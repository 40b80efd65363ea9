/*
 * Stand-in for the AMap location SDK: the location manager. It reads the location from a
 * setting instead of the device: SharedPreferences file "location", keys "lat", "lng" (numbers,
 * or numeric strings) and "city".
 */
package com.amap.api.location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Each request for location data or updates hands one fix to its listener, later on the
 * requesting thread's looper (the main looper if it has none), unless the listener was removed
 * or the proxy destroyed first. The fix is read from the "location" preferences (defaults: lat
 * 39.915, lng 116.404, city "北京市") at delivery time.
 */
public class LocationManagerProxy {

	static final String PREFS = "location";
	static final double DEFAULT_LAT = 39.915;
	static final double DEFAULT_LNG = 116.404;
	static final String DEFAULT_CITY = "北京市";

	private final Context context;
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private boolean gpsEnable = true;
	private boolean destroyed;

	private LocationManagerProxy(Context context) {
		this.context = context;
	}

	/** A new proxy for the context. */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Asks for fixes from the provider ("lbs" for network positioning). */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		request(provider, listener);
	}

	/** The same as {@link #requestLocationData}. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		request(provider, listener);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	/** Ends all requests of this proxy. */
	public void destory() {
		listeners.clear();
		destroyed = true;
	}

	private void request(final String provider, final AMapLocationListener listener) {
		if (destroyed || listener == null) {
			return;
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listeners.contains(listener)) {
					listener.onLocationChanged(readLocation(provider));
				}
			}
		});
	}

	private AMapLocation readLocation(String provider) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Map<String, ?> all = sp.getAll();
		return new AMapLocation(provider, number(all.get("lat"), DEFAULT_LAT), number(all.get("lng"), DEFAULT_LNG),
				sp.getString("city", DEFAULT_CITY));
	}

	private static double number(Object value, double def) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof String) {
			try {
				return Double.parseDouble(((String) value).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}
}
