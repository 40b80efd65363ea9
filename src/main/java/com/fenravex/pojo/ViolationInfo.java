/*
 * Holds one record of String fields describing a violation, the vehicle and driver it concerns,
 * and its penalty details. Each field has a getter and setter that store the value as given.
 */
package com.fenravex.pojo;

public class ViolationInfo {
	private String WFBH;// 违法编号
	/**
	 * WFSJ is a String, so sorting by it uses text order, which matches time order only when every
	 * value shares one fixed-width format.
	 */
	private String WFSJ; // 违法时间
	private String XZQH; // 行政区划
	private String WFDZ; // 违法地址
	private String DSR;// 当事人
	
	/**
	 * These vehicle and driver identifiers are stored independently; nothing checks that they
	 * describe the same vehicle.
	 */
	private String HPZL;// 号牌种类
	private String HPHM;// 号牌号码
	private String FDJH;// 发动机号
	private String CLSBDH;// 车辆识别代号
	private String JSZH;// 驾驶证号
	private String DABH;// 档案编号

	private String WFXW;// 违法行为
	/**
	 * The points in WFJFS and the amount in WFJE are Strings, so totalling them needs parsing by
	 * the caller. A null or non-numeric value fails at that point; for example, Integer.parseInt
	 * on null throws NumberFormatException.
	 */
	private String WFJFS; // 违法记分数
	private String WFJE;// 违法金额
	private String WFMS;// 违法描述
	private String WFGD;
	private String FLTW;
	private String RFZT;
	private String RJZT;
    

	public String getDSR() {
		return DSR;
	}

	public void setDSR(String dSR) {
		DSR = dSR;
	}

	public String getWFBH() {
		return WFBH;
	}

	public void setWFBH(String wFBH) {
		WFBH = wFBH;
	}

	public String getWFSJ() {
		return WFSJ;
	}

	public void setWFSJ(String wFSJ) {
		WFSJ = wFSJ;
	}

	public String getXZQH() {
		return XZQH;
	}

	public void setXZQH(String xZQH) {
		XZQH = xZQH;
	}

	public String getWFXW() {
		return WFXW;
	}

	public void setWFXW(String wFXW) {
		WFXW = wFXW;
	}

	public String getWFDZ() {
		return WFDZ;
	}

	public void setWFDZ(String wFDZ) {
		WFDZ = wFDZ;
	}

	public String getHPZL() {
		return HPZL;
	}

	public void setHPZL(String hPZL) {
		HPZL = hPZL;
	}

	public String getHPHM() {
		return HPHM;
	}

	public void setHPHM(String hPHM) {
		HPHM = hPHM;
	}

	public String getFDJH() {
		return FDJH;
	}

	public void setFDJH(String fDJH) {
		FDJH = fDJH;
	}

	public String getCLSBDH() {
		return CLSBDH;
	}

	public void setCLSBDH(String cLSBDH) {
		CLSBDH = cLSBDH;
	}

	public String getJSZH() {
		return JSZH;
	}

	public void setJSZH(String jSZH) {
		JSZH = jSZH;
	}

	public String getDABH() {
		return DABH;
	}

	public void setDABH(String dABH) {
		DABH = dABH;
	}

	public String getWFJFS() {
		return WFJFS;
	}

	public void setWFJFS(String wFJFS) {
		WFJFS = wFJFS;
	}

	public String getWFJE() {
		return WFJE;
	}

	public void setWFJE(String wFJE) {
		WFJE = wFJE;
	}

	public String getWFMS() {
		return WFMS;
	}

	public void setWFMS(String wFMS) {
		WFMS = wFMS;
	}

	public String getWFGD() {
		return WFGD;
	}

	public void setWFGD(String wFGD) {
		WFGD = wFGD;
	}

	public String getFLTW() {
		return FLTW;
	}

	public void setFLTW(String fLTW) {
		FLTW = fLTW;
	}

	public String getRFZT() {
		return RFZT;
	}

	public void setRFZT(String rFZT) {
		RFZT = rFZT;
	}

	public String getRJZT() {
		return RJZT;
	}

	public void setRJZT(String rJZT) {
		RJZT = rJZT;
	}
}
