/*
 * Groups one city's current-day weather strings with an AQIInfo object and a list of
 * DailyWeatherInfo entries for the following days. All fields are private and reached only through
 * getters and setters that store and return values unchanged.
 */
package com.fenravex.pojo;

import java.util.List;

public class CityWeatherInfo {
	
	private String CityCode;
	private String CityName;
	/**
	 * Property names mix the Taday and Today spellings just as the accessors do
	 * (getTadayTemperature but getTodayLunarDate), so any name-based mapping must use these exact
	 * spellings.
	 */
	private String TadayTemperature;
	private String TadayWeatherDate;
	private String TodayLunarDate;
	private String TadayWeatherType;
	private String TadayWeatherImg1;
	private String TadayWeatherImg2;
	private String VehicleCleaningIndexNumber;
	/**
	 * The setter stores the given AQIInfo reference itself, so changes made through the object
	 * returned by the getter show up here too.
	 */
	private AQIInfo TadayAQIInfo;
	/**
	 * The list is assigned, not copied, and is null until set; callers iterating it must allow for
	 * null as well as an empty list.
	 */
	private List<DailyWeatherInfo> NextDayWeatherInfo;
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getCityCode() {
		return CityCode;
	}
	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}
	public String getTadayTemperature() {
		return TadayTemperature;
	}
	public void setTadayTemperature(String tadayTemperature) {
		TadayTemperature = tadayTemperature;
	}
	public String getTadayWeatherDate() {
		return TadayWeatherDate;
	}
	public void setTadayWeatherDate(String tadayWeatherDate) {
		TadayWeatherDate = tadayWeatherDate;
	}
	public String getTodayLunarDate() {
		return TodayLunarDate;
	}
	public void setTodayLunarDate(String todayLunarDate) {
		TodayLunarDate = todayLunarDate;
	}
	public String getTadayWeatherType() {
		return TadayWeatherType;
	}
	public void setTadayWeatherType(String tadayWeatherType) {
		TadayWeatherType = tadayWeatherType;
	}
	public String getTadayWeatherImg1() {
		return TadayWeatherImg1;
	}
	public void setTadayWeatherImg1(String tadayWeatherImg1) {
		TadayWeatherImg1 = tadayWeatherImg1;
	}
	public String getTadayWeatherImg2() {
		return TadayWeatherImg2;
	}
	public void setTadayWeatherImg2(String tadayWeatherImg2) {
		TadayWeatherImg2 = tadayWeatherImg2;
	}
	public String getVehicleCleaningIndexNumber() {
		return VehicleCleaningIndexNumber;
	}
	public void setVehicleCleaningIndexNumber(String vehicleCleaningIndexNumber) {
		VehicleCleaningIndexNumber = vehicleCleaningIndexNumber;
	}
	public AQIInfo getTadayAQIInfo() {
		return TadayAQIInfo;
	}
	public void setTadayAQIInfo(AQIInfo tadayAQIInfo) {
		TadayAQIInfo = tadayAQIInfo;
	}
	public List<DailyWeatherInfo> getNextDayWeatherInfo() {
		return NextDayWeatherInfo;
	}
	public void setNextDayWeatherInfo(List<DailyWeatherInfo> nextDayWeatherInfo) {
		NextDayWeatherInfo = nextDayWeatherInfo;
	}
}
