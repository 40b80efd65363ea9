/*
 * Holds seven extra values for a penalty record, three ints and four Strings, and is reached
 * through PenaltyEntity's AttachInfo. The fields are public and also have getters and setters, so
 * both routes read and write the same storage.
 */
package com.fenravex.pojo;

/**
 * 
 * @ClassName: PenaltyAttachEntity
 * @Description: 违法信息补充字段
 */
public class PenaltyAttachEntity {
	/**
	 * 罚没期限 类型:int
	 */
	public int RJQX;

	/**
	 * The int fields start at 0, so an unset value can't be told from a real 0.
	 */
	public int getRJQX() {
		return RJQX;
	}

	public void setRJQX(int rJQX) {
		RJQX = rJQX;
	}

	public String getRJJG() {
		return RJJG;
	}

	public void setRJJG(String rJJG) {
		RJJG = rJJG;
	}

	public String getZNBL() {
		return ZNBL;
	}

	public void setZNBL(String zNBL) {
		ZNBL = zNBL;
	}

	public int getFYQX() {
		return FYQX;
	}

	public void setFYQX(int fYQX) {
		FYQX = fYQX;
	}

	public String getFYJG() {
		return FYJG;
	}

	public void setFYJG(String fYJG) {
		FYJG = fYJG;
	}

	public int getSSQX() {
		return SSQX;
	}

	public void setSSQX(int sSQX) {
		SSQX = sSQX;
	}

	public String getSSJG() {
		return SSJG;
	}

	public void setSSJG(String sSJG) {
		SSJG = sSJG;
	}

	/**
	 * 罚没结果 类型:string
	 */
	public String RJJG;

	/**
	 * 欠费金额 类型:string
	 */
	public String ZNBL;

	/**
	 * 罚款时限 类型:int
	 */
	public int FYQX;

	/**
	 * 罚款结果 类型:string
	 */
	public String FYJG;

	/**
	 * 复议期限 类型:int
	 */
	public int SSQX;

	/**
	 * 复议结果 类型:string
	 */
	public String SSJG;
}
