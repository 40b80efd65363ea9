/*
 * Stand-in for the Baidu map SDK: a walking route search result (this stand-in never answers one).
 */
package com.baidu.mapapi.search;

/**
 * Result of a walking route search; no search of this kind is made by this stand-in.
 */
public class MKWalkingRouteResult {
}
