/*
 * Holds a document name and number as public Strings with pass-through accessors, matching the
 * Sfzmc and Sfzhm fields of DL_Business and DrivingLicenseConnWay.
 */
package com.fenravex.pojo;

public class IdentityBaseInfo {
	public String Sfzmc;//证件名称
	public String Sfzhm;//证件号码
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
}
