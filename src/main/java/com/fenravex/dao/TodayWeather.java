package com.fenravex.dao;

/**
 * Today's weather as the older ParseJSON reads it. The icons stay the text it reads;
 * pojo.WeatherInfo, the Gson bean of the same data, holds them as int codes.
 */
public class TodayWeather {
	private String CityName;
	private String Temperature;
	private String WeatherType;
	private String VehicleCleaningIndexNumber;
	private String WeatherImg1;
	private String WeatherImg2;

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public void setTemperature(String temperature) {
		Temperature = temperature;
	}

	public void setWeatherType(String weatherType) {
		WeatherType = weatherType;
	}

	public void setVehicleCleaningIndexNumber(String vehicleCleaningIndexNumber) {
		VehicleCleaningIndexNumber = vehicleCleaningIndexNumber;
	}

	public void setWeatherImg1(String weatherImg1) {
		WeatherImg1 = weatherImg1;
	}

	public void setWeatherImg2(String weatherImg2) {
		WeatherImg2 = weatherImg2;
	}
}
