/*
 * Stand-in for the AMap 2D map SDK: how the user's position is drawn.
 */
package com.amap.api.maps2d.model;

/**
 * Look of the position mark: icon and the accuracy circle's stroke and fill. Each setter returns
 * this style.
 */
public class MyLocationStyle {

	private BitmapDescriptor icon;
	private int strokeColor;
	private int radiusFillColor;
	private float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		this.radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}
