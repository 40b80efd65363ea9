/*
 * Stand-in for the Baidu map SDK: a layer of markers.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

/**
 * A layer of {@link OverlayItem} markers drawn with one marker image. A subclass handles a tap
 * on a marker in {@link #onTap(int)}.
 */
public class ItemizedOverlay extends Overlay {

	private final Drawable defaultMarker;
	private final MapView mapView;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	/** A tap on the marker at index; false when not handled. */
	public boolean onTap(int index) {
		return false;
	}
}
