/*
 * Stand-in for the Baidu map SDK: the result of a driving route search.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans found for a drive; a new one has none.
 */
public class MKDrivingRouteResult {

	final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
