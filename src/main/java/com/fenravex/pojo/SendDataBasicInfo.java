/*
 * Generic request envelope holding credentials, a user ID, metadata and a payload Data of type T
 * behind getter/setter pairs. Each new instance starts with Client set to "Android", and every
 * other field starts null or 0 until a setter runs.
 */
package com.fenravex.pojo;

import java.util.Date;

public class SendDataBasicInfo<T> {

	public SendDataBasicInfo() {
	}

	private String Account;

	/**
	 * Kept exactly as set; no method here transforms it.
	 */
	private String Password;

	/**
	 * A primitive long, so it reads 0 until set.
	 */
	private long UserID;

	private String VerifyCode;

	private String VersionInfo;

	private Date CurrentTime;

	private String Marker;

	private String UpdateCode;

	// 模板T
	private T Data;

	/**
	 * Set at construction, so it holds this value unless setClient replaces it.
	 */
	private String Client = "Android";

	private String UUID;

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public long getUserID() {
		return UserID;
	}

	public void setUserID(long userID) {
		UserID = userID;
	}

	public String getVerifyCode() {
		return VerifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		VerifyCode = verifyCode;
	}

	public String getVersionInfo() {
		return VersionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		VersionInfo = versionInfo;
	}

	public Date getCurrentTime() {
		return CurrentTime;
	}

	public void setCurrentTime(Date currentTime) {
		CurrentTime = currentTime;
	}

	public String getMarker() {
		return Marker;
	}

	public void setMarker(String marker) {
		Marker = marker;
	}

	public String getUpdateCode() {
		return UpdateCode;
	}

	public void setUpdateCode(String updateCode) {
		UpdateCode = updateCode;
	}

	public T getData() {
		return Data;
	}

	public void setData(T data) {
		Data = data;
	}

	public String getClient() {
		return Client;
	}

	public void setClient(String client) {
		Client = client;
	}

	public String getUUID() {
		return UUID;
	}

	/**
	 * The parameter shares the field's name, so this. is needed; without it the assignment would
	 * write the parameter to itself and leave the field null.
	 */
	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

}
