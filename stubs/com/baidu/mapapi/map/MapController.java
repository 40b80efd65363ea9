/*
 * Stand-in for the Baidu map SDK: the controller of a MapView's zoom and centre.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Changes the zoom level (kept within the view's bounds) and the centre of a {@link MapView}.
 */
public class MapController {

	private final MapView mapView;
	private boolean clickEnabled = true;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float zoomLevel) {
		mapView.zoom = Math.max(mapView.getMinZoomLevel(), Math.min(mapView.getMaxZoomLevel(), zoomLevel));
	}

	/** One level closer; false when already at the maximum. */
	public boolean zoomIn() {
		if (mapView.zoom >= mapView.getMaxZoomLevel()) {
			return false;
		}
		setZoom(mapView.zoom + 1);
		return true;
	}

	/** One level farther; false when already at the minimum. */
	public boolean zoomOut() {
		if (mapView.zoom <= mapView.getMinZoomLevel()) {
			return false;
		}
		setZoom(mapView.zoom - 1);
		return true;
	}

	/** Centres the map on the point. */
	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.refresh();
	}

	public void enableClick(boolean enabled) {
		clickEnabled = enabled;
	}
}
