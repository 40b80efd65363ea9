/*
 * Stand-in for the Baidu map SDK: a transit route search result (this stand-in never answers one).
 */
package com.baidu.mapapi.search;

/**
 * Result of a transit route search; no search of this kind is made by this stand-in.
 */
public class MKTransitRouteResult {
}
