package com.fenravex.pojo;

/**
 * The Data of a registration (marker UA02) and of an SMS code request for it (UA07,
 * Lx "1").
 */
public class RegisterInfo {
	private String Account;// 帐号(身份证明号码)
	private String Password;// 密码
	private String Password2;// 确认密码
	private String PhoneNumber;// 手机号码
	private String Dabh;// 档案编号
	private String Yzm;// 验证码
	private String Lx;// 类型

	public void setAccount(String account) {
		Account = account;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setPassword2(String password2) {
		Password2 = password2;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public void setDabh(String dabh) {
		Dabh = dabh;
	}

	public void setYzm(String yzm) {
		Yzm = yzm;
	}

	public void setLx(String lx) {
		Lx = lx;
	}
}
