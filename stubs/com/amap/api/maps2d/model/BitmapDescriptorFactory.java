/*
 * Stand-in for the AMap 2D map SDK: makes BitmapDescriptors.
 */
package com.amap.api.maps2d.model;

/**
 * Makes mark images.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** An image from a drawable resource. */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
