package com.fenravex.pojo;

/**
 * One news or traffic-report item of the CMS lists (CMS01, CMS03, CMS05), read by Gson
 * from the reply's Data. Source "1" marks an item published by the police, any other
 * value one sent by a user; Tags "1" to "4" picks the road-condition icon.
 * GongGaoActivtiy also builds items by hand from notices (title, summary, date).
 */
public class NesInfo {
	private int NewsID;// 新闻编号
	private String Title;// 标题
	private String Summary;// 摘要
	private String Description;// 内容
	private String PicUrl;// 图片地址
	private String ShowDate;// 显示时间
	private String Source;// 来源
	private String Tags;// 路况标签

	public int getNewsID() {
		return NewsID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getDescription() {
		return Description;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public String getShowDate() {
		return ShowDate;
	}

	public void setShowDate(String showDate) {
		ShowDate = showDate;
	}

	public String getSource() {
		return Source;
	}

	public String getTags() {
		return Tags;
	}
}
