/*
 * Holds one traffic-violation record as a flat set of public String fields plus one nested
 * PenaltyAttachEntity. Every field also has a plain getter/setter pair, so code may use either the
 * field or the accessor and both see the same value. No method computes, validates or converts
 * anything: even the values the comments call times, amounts or counts are kept as the text they
 * were set with.
 */
package com.fenravex.pojo;

/**
 * 
 * @ClassName: PenaltyEntity
 * @Description: 用户的交通违法信息
 */
public class PenaltyEntity {
	public String XM;// 车主姓名
	public String SFZMHM;// 身份证号码
	public String LXFS;// 联系方式
	public String DABH;// 档案编号
	public String ZJCX;// 准驾车型
	public String HPZL;// 号牌种类
	public String HPHM;// 号牌号码
	public String FZJG;
	/**
	 * Kept as text in whatever format the setter was given; nothing here parses it, so comparing
	 * two values compares characters, not times.
	 */
	public String WFSJ;// 违法时间
	public String WFDZ; // 违法地点
	public String WFXW; // 违法行为
	public String WFMS; // 违法描述
	public String WFGD;// 违法观点
	public String WFTW;// 违法条文
	/**
	 * Amounts and scores are Strings, so summing them across records needs parsing first; for
	 * example, "100" and "50" joined as text give "10050", not 150.
	 */
	public String WFJE;// 违法金额
	public String WFJFS;// 违法记分数
	public String WFZP;// 违法照片
	public String CFDD;// 处罚地点
	public String CFJJ;// 处罚简介
	/**
	 * Nothing in this class keeps it unique or non-empty. equals and hashCode are not overridden,
	 * so two records with the same value are still different objects in a HashSet.
	 */
	public String WFBH; // 违法信息ID
	public String RFXYID;// 认罚ID
	public String RFZT;// 认罚状态
	public String RFXYSJ;// 认罚协议时间
	public String CFJG;// 处罚机关
	public String JDSBH;
	/**
	 * A separate field from RFXYID even though both carry the same comment; setting one leaves the
	 * other unchanged.
	 */
	public String RJXYID;// 认罚ID
	public String RJJE;// 认罚金额
	/**
	 * Independent of PenaltyAttachEntity.RJJG: the same name lives in both classes, and writing
	 * one never changes the other.
	 */
	public String RJJG;// 执行结果
	public String RJFS;// 认罚方式
	public String RJDH;// 认罚地点
	public String RJZT;
	public String RJSKFMC;// 认罚收款方名称
	/**
	 * Separate from RFXYSJ despite the matching comment, so the two can hold different values.
	 */
	public String RJXYSJ;// 认罚协议时间
	public String RJSKFBH; //认罚收款员编号
	public String RJJKFMC;// 认罚缴款名称
	public String RJJKFBH;// 认罚缴款人编号

	public String ZHGXSJ;// 最后更新时间
	public String BZXX; // 备注信息

	public String ACCOUNT;

	/**
	 * A String here, while SendDataBasicInfo and UserCarInfo hold the user ID as a long, so moving
	 * it between them needs a parse or a toString.
	 */
	public String USERID;
	public String MOBILEPHONE;
	
	/**
	 * Null until set, so code reading the attached values through getAttachInfo must check for
	 * null first.
	 */
	public PenaltyAttachEntity AttachInfo;

	public String getXM() {
		return XM;
	}

	public void setXM(String xM) {
		XM = xM;
	}

	public String getSFZMHM() {
		return SFZMHM;
	}

	public void setSFZMHM(String sFZMHM) {
		SFZMHM = sFZMHM;
	}

	public String getLXFS() {
		return LXFS;
	}

	public void setLXFS(String lXFS) {
		LXFS = lXFS;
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

	public String getFZJG() {
		return FZJG;
	}

	public void setFZJG(String fZJG) {
		FZJG = fZJG;
	}

	public String getWFSJ() {
		return WFSJ;
	}

	public void setWFSJ(String wFSJ) {
		WFSJ = wFSJ;
	}

	public String getWFDZ() {
		return WFDZ;
	}

	public void setWFDZ(String wFDZ) {
		WFDZ = wFDZ;
	}

	public String getWFXW() {
		return WFXW;
	}

	public void setWFXW(String wFXW) {
		WFXW = wFXW;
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

	public String getWFTW() {
		return WFTW;
	}

	public void setWFTW(String wFTW) {
		WFTW = wFTW;
	}

	public String getWFJE() {
		return WFJE;
	}

	public void setWFJE(String wFJE) {
		WFJE = wFJE;
	}

	public String getWFJFS() {
		return WFJFS;
	}

	public void setWFJFS(String wFJFS) {
		WFJFS = wFJFS;
	}

	public String getWFZP() {
		return WFZP;
	}

	public void setWFZP(String wFZP) {
		WFZP = wFZP;
	}

	public String getCFDD() {
		return CFDD;
	}

	public void setCFDD(String cFDD) {
		CFDD = cFDD;
	}

	public String getCFJJ() {
		return CFJJ;
	}

	public void setCFJJ(String cFJJ) {
		CFJJ = cFJJ;
	}

	public String getWFBH() {
		return WFBH;
	}

	public void setWFBH(String wFBH) {
		WFBH = wFBH;
	}

	public String getRFXYID() {
		return RFXYID;
	}

	public void setRFXYID(String rFXYID) {
		RFXYID = rFXYID;
	}

	public String getRFZT() {
		return RFZT;
	}

	public void setRFZT(String rFZT) {
		RFZT = rFZT;
	}

	public String getRFXYSJ() {
		return RFXYSJ;
	}

	public void setRFXYSJ(String rFXYSJ) {
		RFXYSJ = rFXYSJ;
	}

	public String getCFJG() {
		return CFJG;
	}

	public void setCFJG(String cFJG) {
		CFJG = cFJG;
	}

	public String getJDSBH() {
		return JDSBH;
	}

	public void setJDSBH(String jDSBH) {
		JDSBH = jDSBH;
	}

	public String getRJXYID() {
		return RJXYID;
	}

	public void setRJXYID(String rJXYID) {
		RJXYID = rJXYID;
	}

	public String getRJJE() {
		return RJJE;
	}

	public void setRJJE(String rJJE) {
		RJJE = rJJE;
	}

	public String getRJJG() {
		return RJJG;
	}

	public void setRJJG(String rJJG) {
		RJJG = rJJG;
	}

	public String getRJFS() {
		return RJFS;
	}

	public void setRJFS(String rJFS) {
		RJFS = rJFS;
	}

	public String getRJDH() {
		return RJDH;
	}

	public void setRJDH(String rJDH) {
		RJDH = rJDH;
	}

	public String getRJZT() {
		return RJZT;
	}

	public void setRJZT(String rJZT) {
		RJZT = rJZT;
	}

	public String getRJSKFMC() {
		return RJSKFMC;
	}

	public void setRJSKFMC(String rJSKFMC) {
		RJSKFMC = rJSKFMC;
	}

	public String getRJXYSJ() {
		return RJXYSJ;
	}

	public void setRJXYSJ(String rJXYSJ) {
		RJXYSJ = rJXYSJ;
	}

	public String getRJSKFBH() {
		return RJSKFBH;
	}

	public void setRJSKFBH(String rJSKFBH) {
		RJSKFBH = rJSKFBH;
	}

	public String getRJJKFMC() {
		return RJJKFMC;
	}

	public void setRJJKFMC(String rJJKFMC) {
		RJJKFMC = rJJKFMC;
	}

	public String getRJJKFBH() {
		return RJJKFBH;
	}

	public void setRJJKFBH(String rJJKFBH) {
		RJJKFBH = rJJKFBH;
	}

	public String getBZXX() {
		return BZXX;
	}

	public void setBZXX(String bZXX) {
		BZXX = bZXX;
	}

	public String getZHGXSJ() {
		return ZHGXSJ;
	}

	public void setZHGXSJ(String zHGXSJ) {
		ZHGXSJ = zHGXSJ;
	}

	public String getACCOUNT() {
		return ACCOUNT;
	}

	public void setACCOUNT(String aCCOUNT) {
		ACCOUNT = aCCOUNT;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public String getMOBILEPHONE() {
		return MOBILEPHONE;
	}

	public void setMOBILEPHONE(String mOBILEPHONE) {
		MOBILEPHONE = mOBILEPHONE;
	}

	/**
	 * Returns the stored object itself, so setters called on it change this record's attachment.
	 */
	public PenaltyAttachEntity getAttachInfo() {
		return AttachInfo;
	}

	/**
	 * Stores the reference as given. One PenaltyAttachEntity passed to two records is shared, so a
	 * change made through either shows in both.
	 */
	public void setAttachInfo(PenaltyAttachEntity attachInfo) {
		AttachInfo = attachInfo;
	}
}
