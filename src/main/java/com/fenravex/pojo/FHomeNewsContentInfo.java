package com.fenravex.pojo;

/**
 * A car-life article: a list row (marker SN03) or the whole article (marker SN02).
 * It adds the summary, the HTML body, the display date and the author to the
 * headline fields of FHomeNewsInfo.
 */
public class FHomeNewsContentInfo extends FHomeNewsInfo {
	private String Summary;// 摘要
	private String Description;// 正文(HTML)
	private String ShowDate;// 发布时间
	private String Author;// 作者

	public String getSummary() {
		return Summary;
	}

	public String getDescription() {
		return Description;
	}

	public String getShowDate() {
		return ShowDate;
	}

	public String getAuthor() {
		return Author;
	}
}
