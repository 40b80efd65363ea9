/*
 * Holds one vehicle record as fifteen String fields, each with a getter and setter that read or
 * write the field directly with no checks, conversion or defaults. The fields are also public, so
 * callers can read or assign them without the accessors, and both routes see the same value.
 */
package com.fenravex.pojo;

public class CarInfo {
	
	/**
	 * Every field is a String kept exactly as supplied and null until set; nothing here parses,
	 * trims or validates a value, so any format rules rest with whoever fills or reads the object.
	 */
	public String Xh;
	public String CLSBDH;
	public String HPHM;
	public String HPZL;
	public String DJRQ;
	public String CCDJRQ;
	public String BXZZRQ;
	public String FZRQ;
	public String YXQZ;
	public String QZBFQZ;
	public String FZJG;
	public String CLXH;
	public String CLPP1;
	public String SYR;
	public String GXSJ;
	public String getXh() {
		return Xh;
	}
	public void setXh(String xh) {
		Xh = xh;
	}
	public String getCLSBDH() {
		return CLSBDH;
	}
	public void setCLSBDH(String cLSBDH) {
		CLSBDH = cLSBDH;
	}
	public String getHPHM() {
		return HPHM;
	}
	public void setHPHM(String hPHM) {
		HPHM = hPHM;
	}
	public String getHPZL() {
		return HPZL;
	}
	public void setHPZL(String hPZL) {
		HPZL = hPZL;
	}
	public String getCCDJRQ() {
		return CCDJRQ;
	}
	public void setCCDJRQ(String cCDJRQ) {
		CCDJRQ = cCDJRQ;
	}
	public String getDJRQ() {
		return DJRQ;
	}
	public void setDJRQ(String dJRQ) {
		DJRQ = dJRQ;
	}
	public String getYXQZ() {
		return YXQZ;
	}
	public void setYXQZ(String yXQZ) {
		YXQZ = yXQZ;
	}
	public String getQZBFQZ() {
		return QZBFQZ;
	}
	public void setQZBFQZ(String qZBFQZ) {
		QZBFQZ = qZBFQZ;
	}
	public String getBXZZRQ() {
		return BXZZRQ;
	}
	public void setBXZZRQ(String bXZZRQ) {
		BXZZRQ = bXZZRQ;
	}
	public String getFZRQ() {
		return FZRQ;
	}
	public void setFZRQ(String fZRQ) {
		FZRQ = fZRQ;
	}
	public String getCLPP1() {
		return CLPP1;
	}
	public void setCLPP1(String cLPP1) {
		CLPP1 = cLPP1;
	}
	public String getCLXH() {
		return CLXH;
	}
	public void setCLXH(String cLXH) {
		CLXH = cLXH;
	}
	public String getSYR() {
		return SYR;
	}
	public void setSYR(String sYR) {
		SYR = sYR;
	}
	public String getFZJG() {
		return FZJG;
	}
	public void setFZJG(String fZJG) {
		FZJG = fZJG;
	}
	public String getGXSJ() {
		return GXSJ;
	}
	public void setGXSJ(String gXSJ) {
		GXSJ = gXSJ;
	}
	
}
