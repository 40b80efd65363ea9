package com.fenravex.pojo;

/**
 * The Data of a password change (marker UA03); the query counter (IS05) sends only
 * Account and PhoneNumber.
 */
public class UpdatePasswordInfo {
	private String Account;// 帐号
	private String PhoneNumber;// 手机号码
	private String OldPassword;// 原密码
	private String NewPassword;// 新密码
	private String NewPassword2;// 确认新密码

	public void setAccount(String account) {
		Account = account;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public void setOldPassword(String oldPassword) {
		OldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		NewPassword = newPassword;
	}

	public void setNewPassword2(String newPassword2) {
		NewPassword2 = newPassword2;
	}
}
