/*
 * Stand-in for the Baidu map SDK: one place of a search result.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A place: its name, point and city.
 */
public class MKPoiInfo {

	public String name;
	public GeoPoint pt;
	public String city;
}
