/*
 * Stand-in for the AMap location SDK: the listener a LocationManagerProxy delivers fixes to.
 */
package com.amap.api.location;

import android.location.LocationListener;

/**
 * An android LocationListener that also receives {@link AMapLocation} fixes, which is how this
 * stand-in delivers them.
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
