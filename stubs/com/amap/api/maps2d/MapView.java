/*
 * Stand-in for the AMap 2D map SDK: the map view. A plain FrameLayout that holds an AMap; it
 * draws no map.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;

/**
 * A map view that layouts can hold. Its host passes on the lifecycle calls; the camera is saved
 * in {@link #onSaveInstanceState(Bundle)} and restored in {@link #onCreate(Bundle)}.
 */
public class MapView extends FrameLayout {

	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("amap_zoom")) {
			map.zoom = savedInstanceState.getFloat("amap_zoom");
			if (savedInstanceState.containsKey("amap_lat")) {
				map.target = new LatLng(savedInstanceState.getDouble("amap_lat"), savedInstanceState.getDouble("amap_lng"));
			}
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putFloat("amap_zoom", map.zoom);
		if (map.target != null) {
			outState.putDouble("amap_lat", map.target.latitude);
			outState.putDouble("amap_lng", map.target.longitude);
		}
	}

	public void onDestroy() {
	}
}
