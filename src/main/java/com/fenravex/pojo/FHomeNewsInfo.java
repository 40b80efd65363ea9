package com.fenravex.pojo;

/**
 * One headline of the car-life gallery (marker SN01). NewsID is an int because it
 * travels as the int extra "NewsID" to FourServiceNews.
 */
public class FHomeNewsInfo {
	private int NewsID;// 新闻编号
	private String Title;// 标题
	private String PicUrl;// 图片地址

	public int getNewsID() {
		return NewsID;
	}

	public String getTitle() {
		return Title;
	}

	public String getPicUrl() {
		return PicUrl;
	}
}
