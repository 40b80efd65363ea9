/*
 * Holds owner and contact details for a licence request as public fields with accessors that store
 * and return values unchanged. Its twelve fields match DL_Business's first eleven and Yhbh by name
 * and type, so that class carries the same data plus delivery and reason fields.
 */
package com.fenravex.pojo;

import java.util.Date;

public class DrivingLicenseConnWay {
	public String Syr;// 所有人
	/**
	 * The setter keeps the caller's Date object, so later changes to that object are visible here.
	 */
	public Date Csrq;// 出生日期
	public String Sfzmc;// 证件名称
	public String Sfzhm;// 证件号码
	public String Sjhm;// 手机号码
	public String Lxdh;// 联系电话
	public String Dzyx;// 电子邮箱
	public String Yzbm;// 邮政编码
	public String Lxdz;// 联系地址
	public String Lqfs;// 领取方式
	public String Glbm;// 管理部门
	/**
	 * A primitive long reads 0 until set, so an unset user number is indistinguishable from 0.
	 */
	public long Yhbh;// 用户编号

	public String getSyr() {
		return Syr;
	}

	public void setSyr(String syr) {
		Syr = syr;
	}

	public Date getCsrq() {
		return Csrq;
	}

	public void setCsrq(Date csrq) {
		Csrq = csrq;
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
