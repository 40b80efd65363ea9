/*
 * Stand-in for the Baidu map SDK: the layer that marks the user's position.
 */
package com.baidu.mapapi.map;

/**
 * Marks the user's position from a {@link LocationData}. A subclass can override
 * {@link #dispatchTap()}, which a tap on the mark would call.
 */
public class MyLocationOverlay extends Overlay {

	/** How the map follows the position. */
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	private final MapView mapView;
	private LocationData data;
	private LocationMode mode = LocationMode.NORMAL;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	/** Shows the compass; true when it is on. */
	public boolean enableCompass() {
		compass = true;
		return true;
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	/** Called for a tap on the position mark; false lets the tap go on to the map. */
	protected boolean dispatchTap() {
		return false;
	}
}
