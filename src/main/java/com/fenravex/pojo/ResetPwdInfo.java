/*
 * Carries the five String values of a password reset request as public fields, each with a plain
 * getter/setter pair.
 */
package com.fenravex.pojo;

public class ResetPwdInfo {
	public String Account;
	public String Sfzmhm;
	public String MobilePhone;
	public String NewPassword;
	/**
	 * Stored apart from NewPassword; nothing in this class compares the two or checks that either
	 * is non-empty.
	 */
	public String NewPassword2; 
	public String getAccount() {
		return Account;
	}
	public void setAccount(String account) {
		Account = account;
	}
	public String getSfzmhm() {
		return Sfzmhm;
	}
	public void setSfzmhm(String sfzmhm) {
		Sfzmhm = sfzmhm;
	}
	public String getMobilePhone() {
		return MobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}
	public String getNewPassword() {
		return NewPassword;
	}
	public void setNewPassword(String newPassword) {
		NewPassword = newPassword;
	}
	public String getNewPassword2() {
		return NewPassword2;
	}
	public void setNewPassword2(String newPassword2) {
		NewPassword2 = newPassword2;
	}
}
