/*
 * Record tying a verification code to a business ID and an item ID under its own addendum ID, with
 * a used flag and an OverTime date; accessors only, with no validation.
 */
package com.fenravex.pojo;

import java.util.Date;

public class Addendum
{
	private long BusinessID;
	
	private long ItemID;

	private long AddendumID;

	private String VerifyCode;
	private boolean IsUsed;
	private Date OverTime;
	
	public long getBusinessID() {
		return BusinessID;
	}
	public void setBusinessID(long businessID) {
		BusinessID = businessID;
	}
	public long getItemID() {
		return ItemID;
	}
	public void setItemID(long itemID) {
		ItemID = itemID;
	}
	public long getAddendumID() {
		return AddendumID;
	}
	public void setAddendumID(long addendumID) {
		AddendumID = addendumID;
	}
	public String getVerifyCode() {
		return VerifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		VerifyCode = verifyCode;
	}
	/**
	 * The boolean pair uses is/set naming, so the field IsUsed is exposed as isUsed and setUsed
	 * rather than getIsUsed.
	 */
	public boolean isUsed() {
		return IsUsed;
	}
	public void setUsed(boolean isUsed) {
		IsUsed = isUsed;
	}
	public Date getOverTime() {
		return OverTime;
	}
	public void setOverTime(Date overTime) {
		OverTime = overTime;
	}	
}
