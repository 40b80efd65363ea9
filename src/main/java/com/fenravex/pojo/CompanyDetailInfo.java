/*
 * Extends CompanySimpleInfo with a summary, a car-series list held as one String rather than a
 * collection, and a LocationEntity stored by reference, all behind accessors that check nothing.
 */
package com.fenravex.pojo;

public class CompanyDetailInfo extends CompanySimpleInfo {
	private String Summary;// 	商家概要
	private String CartypeList;// 	车系列表
	private LocationEntity LocationInfo;// 	地址位置信息（经度，纬度，区域关键字）

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getCartypeList() {
		return CartypeList;
	}

	public void setCartypeList(String cartypeList) {
		CartypeList = cartypeList;
	}

	public void setLocationInfo(LocationEntity locationInfo) {
		LocationInfo = locationInfo;
	}

	public LocationEntity getLocationInfo() {
		return LocationInfo;
	}
}
