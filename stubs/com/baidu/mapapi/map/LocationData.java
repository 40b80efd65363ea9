/*
 * Stand-in for the Baidu map SDK: the data a MyLocationOverlay shows.
 */
package com.baidu.mapapi.map;

/**
 * The user's position as shown on the map: degrees, accuracy in metres, direction in degrees.
 */
public class LocationData {

	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
