/*
 * Stand-in for the Baidu location SDK: the options of a LocationClient.
 */
package com.baidu.location;

/**
 * Options for a {@link LocationClient}. Only the address type changes what this stand-in
 * delivers: with "all" a fix carries the city.
 */
public class LocationClientOption {

	boolean openGps;
	int priority;
	String addrType = "";
	String coorType = "gcj02";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/** "all" asks for the address (city) with each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Interval of repeated fixes in ms; this stand-in only answers explicit requests. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
