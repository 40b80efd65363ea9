/*
 * Wraps one public list of AndroidWarnInfo, which can be reached directly or through its
 * accessors.
 */
package com.fenravex.pojo;

import java.util.List;

public class WarnAndViolationInfo {
	public List<AndroidWarnInfo> getTrafficData() {
		return TrafficData;
	}

	public void setTrafficData(List<AndroidWarnInfo> trafficData) {
		TrafficData = trafficData;
	}

	public List<AndroidWarnInfo> TrafficData;
}
