package com.fenravex.pojo;

import java.util.List;

/**
 * A shop in the car-service list (marker SD01). OrderFlag above 3 marks a certified shop;
 * BInfo holds its news items.
 */
public class CompanySimpleInfo {
	private int CompanyID;// 商家标识
	private String CompanyName;// 商家名称
	private String Address;// 地址
	private String Phone;// 电话
	private String PicUrl;// 图片
	private int OrderFlag;// 级别
	private List<CMSContent> BInfo;// 商家资讯

	public int getCompanyID() {
		return CompanyID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getAddress() {
		return Address;
	}

	public String getPhone() {
		return Phone;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public int getOrderFlag() {
		return OrderFlag;
	}

	public List<CMSContent> getBInfo() {
		return BInfo;
	}
}
