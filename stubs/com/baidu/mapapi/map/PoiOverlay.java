/*
 * Stand-in for the Baidu map SDK: the layer that marks search result places.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

/**
 * Marks a list of places. A subclass handles a tap on a place in {@link #onTap(int)}.
 */
public class PoiOverlay extends Overlay {

	private final Activity activity;
	private final MapView mapView;
	private ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
		this.activity = activity;
		this.mapView = mapView;
	}

	public void setData(ArrayList<MKPoiInfo> pois) {
		this.pois = pois == null ? new ArrayList<MKPoiInfo>() : pois;
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}

	/** A tap on the place at index; false when not handled. */
	protected boolean onTap(int index) {
		return false;
	}
}
