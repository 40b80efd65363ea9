/*
 * Stand-in for the Baidu map SDK: the engine's general event listener.
 */
package com.baidu.mapapi;

/**
 * Network and key-permission events of the map engine. This stand-in has no network or key
 * check, so it never calls them.
 */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
