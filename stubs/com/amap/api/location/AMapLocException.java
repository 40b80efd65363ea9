/*
 * Stand-in for the AMap location SDK: the error a location fix carries.
 */
package com.amap.api.location;

/**
 * The outcome of a location attempt; error code 0 means the fix is good. This stand-in reads its
 * fixes from a setting, so none of them fails.
 */
public class AMapLocException extends Exception {

	private final int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
