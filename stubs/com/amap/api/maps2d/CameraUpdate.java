/*
 * Stand-in for the AMap 2D map SDK: a change of the map's camera.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

/**
 * A camera change: a new centre, or a new zoom level. Made by {@link CameraUpdateFactory}.
 */
public class CameraUpdate {

	final LatLng target;
	final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
