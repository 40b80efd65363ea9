/*
 * Stand-in for the AMap location SDK: a location result.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix: an android Location that also carries the city.
 */
public class AMapLocation extends Location {

	private final String city;

	AMapLocation(String provider, double latitude, double longitude, String city) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		setTime(System.currentTimeMillis());
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	/** The outcome of the attempt that made this fix. */
	public AMapLocException getAMapException() {
		return new AMapLocException(0);
	}
}
