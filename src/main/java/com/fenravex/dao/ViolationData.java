/*
 * Plain holder of thirteen string fields, kept under their code names as they stand, each with a
 * getter and setter that store and return the value unchanged. Nothing is parsed, trimmed or
 * checked for null here.
 */
package com.fenravex.dao;

public class ViolationData {
private String WFJFC;
private String WFSJ;
private String WFDZ;
private String WFJE;
private String WFBH;
private String JSZH;
private String XZQH;
private String DABH;
private String FDJH;
private String WFXW;
private String CLSBDH;
private String HPHM;
private String HPZL;
/**
 * Accessors follow the JavaBean pattern, so getWFJE and setWFJE form property WFJE. The pairs for
 * WFJFC, WFSJ and WFDZ come last instead of in field order, which changes nothing at runtime.
 */
public String getWFJE() {
	return WFJE;
}
public void setWFJE(String wFJE) {
	WFJE = wFJE;
}
public String getWFBH() {
	return WFBH;
}
public void setWFBH(String wFBH) {
	WFBH = wFBH;
}
public String getJSZH() {
	return JSZH;
}
public void setJSZH(String jSZH) {
	JSZH = jSZH;
}
public String getXZQH() {
	return XZQH;
}
public void setXZQH(String xZQH) {
	XZQH = xZQH;
}
public String getDABH() {
	return DABH;
}
public void setDABH(String dABH) {
	DABH = dABH;
}
public String getFDJH() {
	return FDJH;
}
public void setFDJH(String fDJH) {
	FDJH = fDJH;
}
public String getWFXW() {
	return WFXW;
}
public void setWFXW(String wFXW) {
	WFXW = wFXW;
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
public String getWFJFC() {
	return WFJFC;
}
public void setWFJFC(String wFJFC) {
	WFJFC = wFJFC;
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

}
