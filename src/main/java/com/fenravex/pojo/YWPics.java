package com.fenravex.pojo;

import java.util.Map;

/**
 * The Data of a photo upload for an application (UpdateYwsqPic): the application's serial
 * number and kind, the applicant, the car, and the photos as Base64 under "B1" (front)
 * and "B2" (back).
 */
public class YWPics {
	private String Lsh;// 流水号
	private String Ywfl;// 业务分类
	private String Ywlx;// 业务类型
	private String Sfzmmc;// 身份证明名称
	private String Sfzmhm;// 身份证明号码
	private String Hpzl;// 号牌种类
	private String Hphm;// 号牌号码
	private Map<String, String> PicBase64Str;// 图片

	public void setLsh(String lsh) {
		Lsh = lsh;
	}

	public void setYwfl(String ywfl) {
		Ywfl = ywfl;
	}

	public void setYwlx(String ywlx) {
		Ywlx = ywlx;
	}

	public void setSfzmmc(String sfzmmc) {
		Sfzmmc = sfzmmc;
	}

	public void setSfzmhm(String sfzmhm) {
		Sfzmhm = sfzmhm;
	}

	public void setHpzl(String hpzl) {
		Hpzl = hpzl;
	}

	public void setHphm(String hphm) {
		Hphm = hphm;
	}

	public void setPicBase64Str(Map<String, String> picBase64Str) {
		PicBase64Str = picBase64Str;
	}
}
