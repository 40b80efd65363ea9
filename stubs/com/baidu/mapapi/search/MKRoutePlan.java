/*
 * Stand-in for the Baidu map SDK: one plan of a route search result.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A plan made of routes.
 */
public class MKRoutePlan {

	final List<MKRoute> routes = new ArrayList<MKRoute>();

	MKRoutePlan() {
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
