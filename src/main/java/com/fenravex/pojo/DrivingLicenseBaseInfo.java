/*
 * Carries three public String fields with pass-through accessors; the same names and spellings
 * open DrivingLicenseInfo, so values can be copied across field by field.
 */
package com.fenravex.pojo;

public class DrivingLicenseBaseInfo {
	public String SFZMMC; // 证件名称
	public String SFZMHM;// 证件号码
	public String DABH;// 档案编号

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
}
