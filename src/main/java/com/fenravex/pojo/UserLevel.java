/*
 * Seven int counters with plain accessors, all starting at 0. No setter relates XP or CXP to
 * MaxXP, or AP and CAP to MaxAP.
 */
package com.fenravex.pojo;

public class UserLevel {
	private int Level;
	private int MaxXP;
	private int AP;
	private int MaxAP;
	private int CAP;
	private int XP;
	private int CXP;

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public int getMaxXP() {
		return MaxXP;
	}

	public void setMaxXP(int maxXP) {
		MaxXP = maxXP;
	}

	public int getCXP() {
		return CXP;
	}

	public void setCXP(int cXP) {
		CXP = cXP;
	}

	public int getXP() {
		return XP;
	}

	public void setXP(int xP) {
		XP = xP;
	}

	public int getMaxAP() {
		return MaxAP;
	}

	public void setMaxAP(int maxAP) {
		MaxAP = maxAP;
	}

	public int getCAP() {
		return CAP;
	}

	public void setCAP(int cAP) {
		CAP = cAP;
	}

	public int getAP() {
		return AP;
	}

	public void setAP(int aP) {
		AP = aP;
	}

}
