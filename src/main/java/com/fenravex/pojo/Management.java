/*
 * Pairs GLBM with GLBMMC as private Strings behind pass-through accessors; both are null until
 * set.
 */
package com.fenravex.pojo;

public class Management {
	private String GLBM;
	private String GLBMMC;

	public String getGLBM() {
		return GLBM;
	}

	public void setGLBM(String gLBM) {
		GLBM = gLBM;
	}

	public String getGLBMMC() {
		return GLBMMC;
	}

	public void setGLBMMC(String gLBMMC) {
		GLBMMC = gLBMMC;
	}

}
