/*
 * Stand-in for the Baidu location SDK: a location result.
 */
package com.baidu.location;

/**
 * One location fix: coordinates, accuracy radius, direction and (when the address type "all"
 * was asked for) the city name.
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private float radius;
	private float direction;
	private String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	/** Direction of travel in degrees. */
	public float getDerect() {
		return direction;
	}

	/** The city, or null when no address was asked for. */
	public String getCity() {
		return city;
	}
}
