/*
 * Stand-in for the Baidu map SDK: one route of a route plan.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A route between two points.
 */
public class MKRoute {

	GeoPoint start;
	GeoPoint end;
}
