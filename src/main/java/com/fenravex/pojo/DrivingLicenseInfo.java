/*
 * Holds a driving licence record as public fields, mostly Strings, with accessors that store and
 * return values unchanged. One derived getter builds a masked form of SJHM from the stored value
 * without changing it.
 */
package com.fenravex.pojo;

public class DrivingLicenseInfo {
	public String SFZMMC;// 证件名称
	public String SFZMHM;// 证件号码
	public String DABH;// 档案编号
	public String ZJCX;// 准驾车型
	public String JZQX;
	public String XM;// 姓名
	public String ZT;// 证状态
	/**
	 * LJJF is a primitive int, so it reads 0 until set rather than null.
	 */
	public int LJJF;// 累积记分
	public String YXQS;// 有效期起始
	public String YXQZ;// 有效期至
	public String FZRQ;// 发证日期
	public String FZJG;// 发证机构
	public String CCLZRQ;// 初次领证日期
	public String CFRQ;
	public String SYRQ;
	public String SYYXQZ;
	public String XXTZRQ;// 信息通知日期
	public String GXSJ;// 信息更新日期
	public String SJHM;// 手机号码
	public String QFRQ;
	public String getSFZMMC() {
		return SFZMMC;
	}
	public void setSFZMMC(String sFZMMC) {
		SFZMMC = sFZMMC;
	}
	public String getSFZMHM() {
		return SFZMHM;
	}
	public void setSFZMHM(String sFZMHM) {
		SFZMHM = sFZMHM;
	}
	public String getDABH() {
		return DABH;
	}
	public void setDABH(String dABH) {
		DABH = dABH;
	}
	public String getZJCX() {
		return ZJCX;
	}
	public void setZJCX(String zJCX) {
		ZJCX = zJCX;
	}
	public String getJZQX() {
		return JZQX;
	}
	public void setJZQX(String jZQX) {
		JZQX = jZQX;
	}
	public String getXM() {
		return XM;
	}
	public void setXM(String xM) {
		XM = xM;
	}
	public String getZT() {
		return ZT;
	}
	public void setZT(String zT) {
		ZT = zT;
	}
	public int getLJJF() {
		return LJJF;
	}
	public void setLJJF(int lJJF) {
		LJJF = lJJF;
	}
	public String getYXQS() {
		return YXQS;
	}
	public void setYXQS(String yXQS) {
		YXQS = yXQS;
	}
	public String getYXQZ() {
		return YXQZ;
	}
	public void setYXQZ(String yXQZ) {
		YXQZ = yXQZ;
	}
	public String getFZRQ() {
		return FZRQ;
	}
	public void setFZRQ(String fZRQ) {
		FZRQ = fZRQ;
	}
	public String getFZJG() {
		return FZJG;
	}
	public void setFZJG(String fZJG) {
		FZJG = fZJG;
	}
	public String getCCLZRQ() {
		return CCLZRQ;
	}
	public void setCCLZRQ(String cCLZRQ) {
		CCLZRQ = cCLZRQ;
	}
	public String getCFRQ() {
		return CFRQ;
	}
	public void setCFRQ(String cFRQ) {
		CFRQ = cFRQ;
	}
	public String getSYRQ() {
		return SYRQ;
	}
	public void setSYRQ(String sYRQ) {
		SYRQ = sYRQ;
	}
	public String getSYYXQZ() {
		return SYYXQZ;
	}
	public void setSYYXQZ(String sYYXQZ) {
		SYYXQZ = sYYXQZ;
	}
	public String getXXTZRQ() {
		return XXTZRQ;
	}
	public void setXXTZRQ(String xXTZRQ) {
		XXTZRQ = xXTZRQ;
	}
	public String getGXSJ() {
		return GXSJ;
	}
	public void setGXSJ(String gXSJ) {
		GXSJ = gXSJ;
	}
	public String getSJHM() {
		return SJHM;
	}
	public void setSJHM(String sJHM) {
		SJHM = sJHM;
	}
	public String getQFRQ() {
		return QFRQ;
	}
	public void setQFRQ(String qFRQ) {
		QFRQ = qFRQ;
	}
	// 手机号码中间四位以星号遮盖
	public String getSJHM_Star() {
		// Takes the first three characters, adds four asterisks, then the last four characters, so
		// the result is always 11 characters: "13812345678" gives "138****5678". SJHM must be
		// non-null with at least four characters, else a NullPointerException or
		// StringIndexOutOfBoundsException is thrown; for a 5-character value "12345" the parts
		// overlap and give "123****2345".
		return SJHM.substring(0,3)+"****"+SJHM.substring(SJHM.length()-4,SJHM.length());
	}

}
