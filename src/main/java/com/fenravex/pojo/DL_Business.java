/*
 * Carries an owner's identity, contact and delivery details plus a user number and two reason
 * strings for one request, as public fields with accessors that store and return values unchanged.
 * Its first eleven fields and Yhbh match DrivingLicenseConnWay by name and type, and it adds the
 * Sjr fields, Ywyy and Sqyy.
 */
package com.fenravex.pojo;

import java.util.Date;

public class DL_Business {
	public String Syr;// 所有人
	/**
	 * Csrq is the one Date field; the setter keeps the caller's Date object, so mutating that
	 * object later changes the value read here.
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
	 * The Sjr fields are a second contact block, separate from Sjhm, Lxdh, Lxdz and Yzbm above;
	 * nothing copies one block into the other, so each must be filled on its own.
	 */
	public String Sjrxm;// 收件人姓名
	public String Sjrlxdh;// 收件人联系电话
	public String Sjrdz;// 收件人地址
	public String Sjryzbm;// 收件人邮政编码
	public String Sjrxzqh;// 所在行政区划
	/**
	 * A primitive long starts at 0, so an object whose setYhbh was never called reads 0 rather
	 * than null, and an unset value cannot be told apart from a real 0.
	 */
	public long Yhbh;// 用户编号
	public String Ywyy;// 业务原由
	public String Sqyy;// 申请原因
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
