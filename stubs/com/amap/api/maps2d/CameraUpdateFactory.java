/*
 * Stand-in for the AMap 2D map SDK: makes CameraUpdates.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

/**
 * Makes camera changes for {@link AMap#moveCamera(CameraUpdate)}.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/** Centre on the point, keeping the zoom. */
	public static CameraUpdate changeLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, null);
	}

	/** Zoom to the level, keeping the centre. */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, Float.valueOf(zoom));
	}
}
