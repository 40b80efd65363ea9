/*
 * Stand-in for the Baidu map SDK: the result of a place search.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

/**
 * The places found by a place search (one page).
 */
public class MKPoiResult {

	private final ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}
}
