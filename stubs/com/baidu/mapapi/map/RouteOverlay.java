/*
 * Stand-in for the Baidu map SDK: the layer that draws a route.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

/**
 * Draws one {@link MKRoute}.
 */
public class RouteOverlay extends Overlay {

	private final Activity activity;
	private final MapView mapView;
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		this.activity = activity;
		this.mapView = mapView;
	}

	public void setData(MKRoute route) {
		this.route = route;
	}
}
