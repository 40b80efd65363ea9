/*
 * Stand-in for the Baidu map SDK: the result of a share-link search.
 */
package com.baidu.mapapi.search;

/**
 * A link to share a place.
 */
public class MKShareUrlResult {

	public String url;
}
