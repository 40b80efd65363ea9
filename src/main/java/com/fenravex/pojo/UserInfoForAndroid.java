/*
 * Carries one user's identity, contact and single-vehicle fields as public fields that also have
 * getter and setter pairs, so code can read or write them either way and both reach the same
 * state. The two numeric fields are Long rather than long, so they are null until set instead of
 * 0.
 */
package com.fenravex.pojo;

public class UserInfoForAndroid {
	/**
	 * Because these fields are public, a caller can bypass the setters entirely. Any check added
	 * to a setter would not cover direct field writes.
	 */
	public Long Yhbh;// 用户编号
	public String Yhdlm;// 用户登录名
	public String Yhyx;// 用户邮箱
	public String Sjhm;// 手机号码
	public String Yhzm;// 用户姓名
	public String Txdz;// 通信地址
	public String Yzbm;// 邮政编码
	public String Yhsjh;// 联系电话
	public String Sfzmlx;// 证件类型
	public String Sfzhm;// 证件号码
	public String Jzh;
	public String Jzdah;
	/**
	 * Assigning getGxbh() or getYhbh() to a primitive long throws NullPointerException while the
	 * field is still null.
	 */
	public Long Gxbh;// 管辖编号
	public String Hpzl;// 机动车号牌种类
	public String Hphm;// 机动车号牌号码
	public String Clsbdh;// 车辆识别代码
	public String Yhzt;// 用户状态

	public Long getYhbh() {
		return Yhbh;
	}

	public void setYhbh(Long yhbh) {
		Yhbh = yhbh;
	}

	public String getYhdlm() {
		return Yhdlm;
	}

	public void setYhdlm(String yhdlm) {
		Yhdlm = yhdlm;
	}

	public String getYhyx() {
		return Yhyx;
	}

	public void setYhyx(String yhyx) {
		Yhyx = yhyx;
	}

	public String getSjhm() {
		return Sjhm;
	}

	public void setSjhm(String sjhm) {
		Sjhm = sjhm;
	}

	public String getYhzm() {
		return Yhzm;
	}

	public void setYhzm(String yhzm) {
		Yhzm = yhzm;
	}

	public String getTxdz() {
		return Txdz;
	}

	public void setTxdz(String txdz) {
		Txdz = txdz;
	}

	public String getYzbm() {
		return Yzbm;
	}

	public void setYzbm(String yzbm) {
		Yzbm = yzbm;
	}

	public String getYhsjh() {
		return Yhsjh;
	}

	public void setYhsjh(String yhsjh) {
		Yhsjh = yhsjh;
	}

	public String getSfzmlx() {
		return Sfzmlx;
	}

	public void setSfzmlx(String sfzmlx) {
		Sfzmlx = sfzmlx;
	}

	public String getSfzhm() {
		return Sfzhm;
	}

	public void setSfzhm(String sfzhm) {
		Sfzhm = sfzhm;
	}

	public String getJzh() {
		return Jzh;
	}

	public void setJzh(String jzh) {
		Jzh = jzh;
	}

	public String getJzdah() {
		return Jzdah;
	}

	public void setJzdah(String jzdah) {
		Jzdah = jzdah;
	}

	public Long getGxbh() {
		return Gxbh;
	}

	public void setGxbh(Long gxbh) {
		Gxbh = gxbh;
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

	public String getClsbdh() {
		return Clsbdh;
	}

	public void setClsbdh(String clsbdh) {
		Clsbdh = clsbdh;
	}

	public String getYhzt() {
		return Yhzt;
	}

	public void setYhzt(String yhzt) {
		Yhzt = yhzt;
	}

}
