/*
 * Vehicle management department entry pairing the management code GLBM with its name GLBMMC, both
 * plain Strings.
 */
package com.fenravex.pojo;

/**
 * 
 * 车辆管理部门机构
 */
public class CarDepartment {
	private String GLBM;//管理编码
	
	private String GLBMMC;//管理编码名称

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
