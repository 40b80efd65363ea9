/*
 * Stand-in for the Baidu location SDK: the location client. It reads the location from a
 * setting instead of the device: SharedPreferences file "location", keys "lat", "lng" (numbers,
 * or numeric strings) and "city".
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands a location fix to the registered listeners each time {@link #requestLocation()} is
 * called on a started client, later on the requesting thread's looper (the main looper if it has
 * none), to the listeners still registered then. The fix is read at delivery time from the
 * "location" preferences (defaults: lat 39.915, lng 116.404, city "北京市"); it carries the city
 * only when the option's address type is "all".
 */
public class LocationClient {

	static final String PREFS = "location";
	static final double DEFAULT_LAT = 39.915;
	static final double DEFAULT_LNG = 116.404;
	static final String DEFAULT_CITY = "北京市";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Asks for one fix. Returns 0 when the fix is on its way, 1 when the client is not started.
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = readLocation();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					if (started && listeners.contains(l)) {
						l.onReceiveLocation(location);
					}
				}
			}
		});
		return 0;
	}

	private BDLocation readLocation() {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Map<String, ?> all = sp.getAll();
		double lat = number(all.get("lat"), DEFAULT_LAT);
		double lng = number(all.get("lng"), DEFAULT_LNG);
		String city = null;
		if ("all".equals(option.addrType)) {
			city = sp.getString("city", DEFAULT_CITY);
		}
		return new BDLocation(lat, lng, city);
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
