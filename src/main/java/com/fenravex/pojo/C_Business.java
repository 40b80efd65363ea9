/*
 * Vehicle business application record. It identifies a vehicle by plate type, plate number, engine
 * number and VIN. It names the applicant with ID and contact details, and holds the pickup method,
 * the management code and a full set of recipient mailing fields. Every field is public and also
 * has a getter and setter, so values can change with or without the accessors. Every field but
 * Yhbh is a String, including phone numbers and postal codes, so leading zeros survive but no
 * format is checked.
 */
package com.fenravex.pojo;

/**
 * 
 * 车辆业务
 */
public class C_Business {

	/**
	 * A long unlike every other field, so it defaults to 0 rather than null when never set.
	 */
	public long Yhbh;
	public String Hpzl;//号牌种类
	public String Hphm;//号牌号码
	public String Fdjh;//发动机号
	/**
	 * Two reason fields sit side by side, Sqyy for the application and Ywyy for the business, both
	 * free text with no value list defined here.
	 */
	public String Sqyy;//申请原因
	public String Ywyy;//业务原因
	public String Clsbdh;//车辆识别代号
	public String Sfzmc;//身份证名称
	public String Sfzhm;//身份证号码
	public String Syr;//使用人
	public String Sjhm;//手机号码
	public String Lxdh;//联系电话
	public String Dzyx;//电子邮箱
	public String Yzbm;//邮政编码
	public String Lxdz;//联系地址
	public String Lqfs;//领取方式
	public String Glbm;//管理编码
	/**
	 * These recipient fields are separate from the applicant's Sjhm, Lxdh, Yzbm and Lxdz, so a
	 * mailed result can be addressed to someone other than the applicant.
	 */
	public String Sjrxm;//收件人姓名
	public String Sjrlxdh;//收件人联系电话
	public String Sjrdz;//收件人地址
	public String Sjryzbm;//收件人邮政编码
	public String Sjrxzqh;//收件人行政区划
	
	public String getYwyy() {
		return Ywyy;
	}
	public void setYwyy(String ywyy) {
		Ywyy = ywyy;
	}
	public String getSqyy() {
		return Sqyy;
	}
	public void setSqyy(String sqyy) {
		Sqyy = sqyy;
	}
	public String getHpzl() {
		return Hpzl;
	}
	public void setHpzl(String hpzl) {
		Hpzl = hpzl;
	}
	public String getHphm() {
		return Hphm;
	}
	public void setHphm(String hphm) {
		Hphm = hphm;
	}
	public String getFdjh() {
		return Fdjh;
	}
	public void setFdjh(String fdjh) {
		Fdjh = fdjh;
	}
	public String getClsbdh() {
		return Clsbdh;
	}
	public void setClsbdh(String clsbdh) {
		Clsbdh = clsbdh;
	}
	public String getSfzmc() {
		return Sfzmc;
	}
	public void setSfzmc(String sfzmc) {
		Sfzmc = sfzmc;
	}
	public String getSfzhm() {
		return Sfzhm;
	}
	public void setSfzhm(String sfzhm) {
		Sfzhm = sfzhm;
	}
	public String getSyr() {
		return Syr;
	}
	public void setSyr(String syr) {
		Syr = syr;
	}
	public String getSjhm() {
		return Sjhm;
	}
	public void setSjhm(String sjhm) {
		Sjhm = sjhm;
	}
	public String getLxdh() {
		return Lxdh;
	}
	public void setLxdh(String lxdh) {
		Lxdh = lxdh;
	}
	public String getDzyx() {
		return Dzyx;
	}
	public void setDzyx(String dzyx) {
		Dzyx = dzyx;
	}
	public String getYzbm() {
		return Yzbm;
	}
	public void setYzbm(String yzbm) {
		Yzbm = yzbm;
	}
	public String getLxdz() {
		return Lxdz;
	}
	public void setLxdz(String lxdz) {
		Lxdz = lxdz;
	}
	public String getLqfs() {
		return Lqfs;
	}
	public void setLqfs(String lqfs) {
		Lqfs = lqfs;
	}
	public String getGlbm() {
		return Glbm;
	}
	public void setGlbm(String glbm) {
		Glbm = glbm;
	}
	public String getSjrxm() {
		return Sjrxm;
	}
	public void setSjrxm(String sjrxm) {
		Sjrxm = sjrxm;
	}
	public String getSjrlxdh() {
		return Sjrlxdh;
	}
	public void setSjrlxdh(String sjrlxdh) {
		Sjrlxdh = sjrlxdh;
	}
	public String getSjrdz() {
		return Sjrdz;
	}
	public void setSjrdz(String sjrdz) {
		Sjrdz = sjrdz;
	}
	public String getSjryzbm() {
		return Sjryzbm;
	}
	public void setSjryzbm(String sjryzbm) {
		Sjryzbm = sjryzbm;
	}
	public String getSjrxzqh() {
		return Sjrxzqh;
	}
	public void setSjrxzqh(String sjrxzqh) {
		Sjrxzqh = sjrxzqh;
	}
	public long getYhbh() {
		return Yhbh;
	}
	public void setYhbh(long yhbh) {
		Yhbh = yhbh;
	}
}
