/*
 * Stand-in for the Baidu location SDK: the listener a LocationClient delivers fixes to.
 */
package com.baidu.location;

/**
 * Receives location results from a {@link LocationClient}.
 */
public interface BDLocationListener {

	/** A location fix. */
	void onReceiveLocation(BDLocation location);

	/** A fix with nearby places; this stand-in never sends one. */
	void onReceivePoi(BDLocation poiLocation);
}
