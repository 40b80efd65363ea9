/*
 * Stand-in for the AMap 2D map SDK: an image for a map mark.
 */
package com.amap.api.maps2d.model;

/**
 * An image for a mark, given by its drawable resource id.
 */
public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
