package com.fenravex.pojo;

/**
 * One vehicle-office application (QueryYwListBySfzmhm, QueryYwByLsh). Ywh 1 to 5 names
 * its kind and -1 hides it; Lczt is its state; TwoDCode is its QR code as Base64.
 * Sqsj and Gxsj are replaced by their local-time text after reading.
 */
public class YwsqInfo {
	private String Lsh;// 流水号
	private int Ywh;// 业务号
	private String Lczt;// 流程状态
	private String Sqsj;// 申请时间
	private String Gxsj;// 更新时间
	private String TwoDCode;// 二维码

	public String getLsh() {
		return Lsh;
	}

	public int getYwh() {
		return Ywh;
	}

	public String getLczt() {
		return Lczt;
	}

	public String getSqsj() {
		return Sqsj;
	}

	public void setSqsj(String sqsj) {
		Sqsj = sqsj;
	}

	public String getGxsj() {
		return Gxsj;
	}

	public void setGxsj(String gxsj) {
		Gxsj = gxsj;
	}

	public String getTwoDCode() {
		return TwoDCode;
	}
}
