/*
 * Stand-in for the Baidu map SDK: a popup over a map point.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Shows a view as a popup on the {@link MapView} (added to it as a child view) and reports a
 * click on it to its {@link PopupClickListener} with index 0.
 */
public class PopupOverlay extends Overlay {

	private final MapView mapView;
	private final PopupClickListener listener;
	private View shown;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	/** Shows the view at the point, yOffset pixels above it. */
	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickedPopup(0);
				}
			}
		});
		mapView.addView(view);
		shown = view;
	}

	public void hidePop() {
		if (shown != null) {
			mapView.removeView(shown);
			shown = null;
		}
	}
}
