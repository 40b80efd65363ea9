/*
 * Air-quality record for one city. Name, type, level and value are all kept as Strings, so the
 * numeric reading is stored as text and any parsing falls to callers.
 */
package com.fenravex.pojo;

/**
 * 
 * 空气质量实体类
 */
public class AQIInfo {
	//城市名字
	private String CityName;
	//空气质量类型
	private String AQIType;
	//空气级别
	private String AQILevel;
	//空气数值
	private String AQIValue;
	
	
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getAQIType() {
		return AQIType;
	}
	public void setAQIType(String aQIType) {
		AQIType = aQIType;
	}
	public String getAQILevel() {
		return AQILevel;
	}
	public void setAQILevel(String aQILevel) {
		AQILevel = aQILevel;
	}
	public String getAQIValue() {
		return AQIValue;
	}
	public void setAQIValue(String aQIValue) {
		AQIValue = aQIValue;
	}
}
