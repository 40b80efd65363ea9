/*
 * Stand-in for the AMap 2D map SDK: the source of the user's position for a map.
 */
package com.amap.api.maps2d;

import android.location.Location;

/**
 * Gives a map the user's position. The map calls {@link #activate} when its position layer is
 * switched on and {@link #deactivate()} when it is switched off.
 */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	/** The map's receiver of positions. */
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
