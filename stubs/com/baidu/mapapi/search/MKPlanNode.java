/*
 * Stand-in for the Baidu map SDK: the start or end of a route search.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A route end given by its point.
 */
public class MKPlanNode {

	public GeoPoint pt;
}
