/*
 * Bag of eight string fields serialized as JSON, with Data holding the payload JSON as text. Each
 * field is exposed to Jackson by @JsonProperty while every getter and setter carries @JsonIgnore,
 * so the JSON keys are the field names exactly as declared, such as Account and PhoneNO, rather
 * than lower-cased bean names.
 */
package com.fenravex.dao;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CommonJsonInfo {

	/**
	 * 账号
	 */
	@JsonProperty
	private String Account;
	/**
	 * 手机号码
	 */
	@JsonProperty
	private String PhoneNO;
	/**
	 * 密码
	 */
	@JsonProperty
	private String Password;
	/**
	 * 用户主键
	 */
	@JsonProperty
	private String UserID;
	/**
	 * 激活码
	 */
	@JsonProperty
	private String VerifyCode;
	/**
	 * 版本信息
	 */
	@JsonProperty
	private String VersionInfo;
	/**
	 * 当前时间
	 */
	@JsonProperty
	private String CurrentTime;

	/**
	 * 具体需要上传的json数据
	 */
	@JsonProperty
	private String Data;

	/**
	 * Accessors assign and return fields directly with no checks, so null or empty values pass
	 * straight through and, under Jackson defaults, come out as JSON null or an empty string.
	 */
	@JsonIgnore
	public String getAccount() {
		return Account;
	}

	@JsonIgnore
	public void setAccount(String account) {
		Account = account;
	}

	@JsonIgnore
	public String getPhoneNO() {
		return PhoneNO;
	}

	@JsonIgnore
	public void setPhoneNO(String phoneNO) {
		PhoneNO = phoneNO;
	}

	@JsonIgnore
	public String getPassword() {
		return Password;
	}

	@JsonIgnore
	public void setPassword(String password) {
		Password = password;
	}

	@JsonIgnore
	public String getUserID() {
		return UserID;
	}

	@JsonIgnore
	public void setUserID(String userID) {
		UserID = userID;
	}

	@JsonIgnore
	public String getVerifyCode() {
		return VerifyCode;
	}

	@JsonIgnore
	public void setVerifyCode(String verifyCode) {
		VerifyCode = verifyCode;
	}

	@JsonIgnore
	public String getVersionInfo() {
		return VersionInfo;
	}

	@JsonIgnore
	public void setVersionInfo(String versionInfo) {
		VersionInfo = versionInfo;
	}

	@JsonIgnore
	public String getCurrentTime() {
		return CurrentTime;
	}

	@JsonIgnore
	public void setCurrentTime(String currentTime) {
		CurrentTime = currentTime;
	}

	@JsonIgnore
	public String getData() {
		return Data;
	}

	@JsonIgnore
	public void setData(String data) {
		Data = data;
	}
	

}
