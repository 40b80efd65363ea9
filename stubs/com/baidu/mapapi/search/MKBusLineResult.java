/*
 * Stand-in for the Baidu map SDK: a bus line search result (this stand-in never answers one).
 */
package com.baidu.mapapi.search;

/**
 * Result of a bus line search; no search of this kind is made by this stand-in.
 */
public class MKBusLineResult {
}
