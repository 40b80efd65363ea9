/*
 * Applicant contact record for a vehicle business. It uses the same field names as C_Business,
 * minus Sqyy, Ywyy and the Sjr recipient fields. Fields are public and also wrapped by getters and
 * setters. Yhbh is a long that defaults to 0, and every other field is a String that defaults to
 * null. The two classes share no type, so copying between them means setting each field by hand.
 */
package com.fenravex.pojo;

/**
 * 
 * 车辆业务申办人信息
 */
public class CarConnWay {

	public long Yhbh;
	public String Hpzl;
	public String Hphm;
	public String Fdjh;
	public String Clsbdh;
	public String Sfzmc;
	public String Sfzhm;
	public String Syr;
	public String Sjhm;
	public String Lxdh;
	public String Dzyx;
	public String Yzbm;
	public String Lxdz;
	public String Lqfs;
	public String Glbm;
	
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
	public long getYhbh() {
		return Yhbh;
	}
	public void setYhbh(long yhbh) {
		Yhbh = yhbh;
	}
}
