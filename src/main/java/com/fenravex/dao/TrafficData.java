package com.fenravex.dao;

/**
 * One traffic message of the older ParseJSON data: its text, its kind and its time.
 */
public class TrafficData {
	private String InfoContent;
	private String InfoTypeName;
	private String InfoTime;

	public void setInfoContent(String infoContent) {
		InfoContent = infoContent;
	}

	/**
	 * Spelled as ParseJSON calls it; fills InfoTypeName.
	 */
	public void setInforTypeName(String infoTypeName) {
		InfoTypeName = infoTypeName;
	}

	public void setInfoTime(String infoTime) {
		InfoTime = infoTime;
	}
}
