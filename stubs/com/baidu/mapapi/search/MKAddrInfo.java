/*
 * Stand-in for the Baidu map SDK: the result of an address look-up.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A point and its address; this stand-in makes no address look-up.
 */
public class MKAddrInfo {

	public GeoPoint geoPt;
	public String strAddr;
}
