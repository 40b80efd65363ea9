/*
 * Stand-in for the AMap 2D map SDK: the switches of the map's controls.
 */
package com.amap.api.maps2d;

/**
 * Which controls and gestures the map offers. This stand-in draws no controls; it keeps the
 * settings.
 */
public class UiSettings {

	private boolean allGestures = true;
	private boolean compass;
	private boolean zoomControls = true;
	private boolean myLocationButton;
	private int zoomPosition;

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
		allGestures = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setZoomPosition(int position) {
		zoomPosition = position;
	}
}
