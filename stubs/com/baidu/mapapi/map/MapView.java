/*
 * Stand-in for the Baidu map SDK: the map view. A plain FrameLayout that keeps the zoom level,
 * centre and overlays; it draws no map.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A map view that layouts can hold. It keeps the zoom level (3 to 19), the centre and the
 * overlay list; popups shown by {@link PopupOverlay} are added to it as child views.
 */
public class MapView extends FrameLayout {

	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 19;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	float zoom = 12;
	GeoPoint center;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public int getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public float getZoomLevel() {
		return zoom;
	}

	/** The overlays drawn on the map, in order. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Redraws after a change to the overlays. */
	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/** Drops the overlays and popups. */
	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	/** Saves the zoom level and centre. */
	public void onSaveInstanceState(Bundle outState) {
		outState.putFloat("bmap_zoom", zoom);
		if (center != null) {
			outState.putInt("bmap_lat", center.getLatitudeE6());
			outState.putInt("bmap_lng", center.getLongitudeE6());
		}
	}

	/** Restores what {@link #onSaveInstanceState(Bundle)} saved. */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		zoom = savedInstanceState.getFloat("bmap_zoom", zoom);
		if (savedInstanceState.containsKey("bmap_lat")) {
			center = new GeoPoint(savedInstanceState.getInt("bmap_lat"), savedInstanceState.getInt("bmap_lng"));
		}
	}
}
