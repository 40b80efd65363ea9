/*
 * Holds a position in two forms, two String fields and two float fields, plus an area keyword
 * string. Nothing here keeps the forms in step, so setting one pair leaves the other pair
 * unchanged.
 */
package com.fenravex.pojo;

public class LocationEntity {
	private String EW;// 经度
	private String SN;// 纬度
	/**
	 * The float fields start at 0.0f, so an unset longitude or latitude reads 0 rather than null.
	 */
	private float Longitude;
	private float Latitude;
	private String AreaKeyWord;// 区域关键字

	public String getAreaKeyWord() {
		return AreaKeyWord;
	}

	public void setAreaKeyWord(String areaKeyWord) {
		AreaKeyWord = areaKeyWord;
	}

	public String getEW() {
		return EW;
	}

	public void setEW(String eW) {
		EW = eW;
	}

	public float getLongitude() {
		return Longitude;
	}

	public void setLongitude(float longitude) {
		Longitude = longitude;
	}

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public float getLatitude() {
		return Latitude;
	}

	public void setLatitude(float latitude) {
		Latitude = latitude;
	}
}
