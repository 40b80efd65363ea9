/*
 * Stand-in for the Baidu map SDK: one suggested search word.
 */
package com.baidu.mapapi.search;

/**
 * A suggested keyword and its city.
 */
public class MKSuggestionInfo {

	public String key;
	public String city;
}
