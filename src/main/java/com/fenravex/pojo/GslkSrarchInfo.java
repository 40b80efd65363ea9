/*
 * Pairs the Ldbh and Ldmc strings behind pass-through accessors; both are null until set and
 * stored as given.
 */
package com.fenravex.pojo;

public class GslkSrarchInfo {
	private String Ldbh;// 路段编号
	private String Ldmc;// 路段名称

	public String getLdmc() {
		return Ldmc;
	}

	public void setLdmc(String ldmc) {
		Ldmc = ldmc;
	}

	public String getLdbh() {
		return Ldbh;
	}

	public void setLdbh(String ldbh) {
		Ldbh = ldbh;
	}
}
