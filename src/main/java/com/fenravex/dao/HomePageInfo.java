/*
 * Holds a WeatherInfo and a list of TopNewsItem; setters store the given references, so the list
 * stays shared with whoever passed it in.
 */
package com.fenravex.dao;

import com.fenravex.pojo.TopNewsItem;
import com.fenravex.pojo.WeatherInfo;

import java.util.List;

public class HomePageInfo {
private WeatherInfo TodayWeatherInfo;
private List<TopNewsItem> HomePageNews;
public WeatherInfo getTodayWeatherInfo() {
	return TodayWeatherInfo;
}
public void setTodayWeatherInfo(WeatherInfo todayWeatherInfo) {
	TodayWeatherInfo = todayWeatherInfo;
}
public List<TopNewsItem> getHomePageNews() {
	return HomePageNews;
}
public void setHomePageNews(List<TopNewsItem> homePageNews) {
	HomePageNews = homePageNews;
}

}
