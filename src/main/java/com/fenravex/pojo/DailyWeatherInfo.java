/*
 * Holds one day's weather as six Strings, each stored and returned unchanged by its accessor.
 * CityWeatherInfo keeps a list of these for the days after today, mirroring its own Taday fields
 * without that prefix.
 */
package com.fenravex.pojo;

public class DailyWeatherInfo {

	private String WeatherDate;
	private String LunarDate;
	/**
	 * Temperature is kept as text, so any unit or range stays as the source gave it and must be
	 * parsed by whoever reads it.
	 */
	private String Temperature;
	private String WeatherType;
	private String WeatherImg1;
	private String WeatherImg2;

	public String getWeatherDate() {
		return WeatherDate;
	}

	public void setWeatherDate(String weatherDate) {
		WeatherDate = weatherDate;
	}

	public String getLunarDate() {
		return LunarDate;
	}

	public void setLunarDate(String lunarDate) {
		LunarDate = lunarDate;
	}

	public String getTemperature() {
		return Temperature;
	}

	public void setTemperature(String temperature) {
		Temperature = temperature;
	}

	public String getWeatherType() {
		return WeatherType;
	}

	public void setWeatherType(String weatherType) {
		WeatherType = weatherType;
	}

	public String getWeatherImg1() {
		return WeatherImg1;
	}

	public void setWeatherImg1(String weatherImg1) {
		WeatherImg1 = weatherImg1;
	}

	public String getWeatherImg2() {
		return WeatherImg2;
	}

	public void setWeatherImg2(String weatherImg2) {
		WeatherImg2 = weatherImg2;
	}
}
