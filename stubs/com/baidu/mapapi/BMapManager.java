/*
 * Stand-in for the Baidu map SDK: the map engine manager.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map engine. This stand-in has no engine and checks no key: init, start and stop succeed
 * and do nothing else.
 */
public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
