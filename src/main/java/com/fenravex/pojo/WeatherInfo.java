package com.fenravex.pojo;

/**
 * One day's weather: today's on the home page (HomePageInfo.TodayWeatherInfo, marker TI01)
 * and each day of the forecast in NextDayWeather2 (marker IS01). Temperature reads
 * "high/low", each with the temperature unit; WeatherImg1 and WeatherImg2 are the weather
 * codes of the day and night icons that WeatherPic turns into pictures.
 */
public class WeatherInfo {
	private String CityName;// 城市名称
	private String WeatherDate;// 日期
	private String Temperature;// 温度
	private String WeatherType;// 天气
	private int WeatherImg1;// 白天天气图标
	private int WeatherImg2;// 夜间天气图标
	private String VehicleCleaningIndexNumber;// 洗车指数

	public String getCityName() {
		return CityName;
	}

	public String getWeatherDate() {
		return WeatherDate;
	}

	public String getTemperature() {
		return Temperature;
	}

	public String getWeatherType() {
		return WeatherType;
	}

	public int getWeatherImg1() {
		return WeatherImg1;
	}

	public int getWeatherImg2() {
		return WeatherImg2;
	}

	public String getVehicleCleaningIndexNumber() {
		return VehicleCleaningIndexNumber;
	}
}
