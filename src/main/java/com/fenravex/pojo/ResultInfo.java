/*
 * Generic response envelope: a payload Data of type T next to a status int, a message and several
 * metadata values, all behind plain getter/setter pairs. T is fixed per instance, so getData
 * returns it without a cast, and nothing here fills any field by itself.
 */
package com.fenravex.pojo;

import java.util.Date;

/**
 * ResultBasicInfo模板T
 */
public class ResultInfo<T> {

	// 错误信息
	private String Msg;

	// 返回搜索结果
	private T Data;

	/**
	 * VerifyCode, VersionInfo, UpdateCode and CurrentTime match SendDataBasicInfo by name and
	 * type, so a value read from a response can be set on the next request unchanged.
	 */
	private String VerifyCode;

	private String VersionInfo;

	private String UpdateCode;

	private Date CurrentTime;

	// 处理结果
	private int Result;

	// 用户当前积分
	private int XP;
	// 用户当前能量
	private int AP;
	// 用户当前等级
	private int Level;

	private UserLevel Lv;

	/**
	 * The int defaults to 0, so a ResultInfo whose setResult was never called reports 0.
	 */
	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		this.Msg = msg;
	}

	public String getVerifyCode() {
		return VerifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		VerifyCode = verifyCode;
	}

	public Date getCurrentTime() {
		return CurrentTime;
	}

	public void setCurrentTime(Date currentTime) {
		CurrentTime = currentTime;
	}

	public String getVersionInfo() {
		return VersionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		VersionInfo = versionInfo;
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

	/**
	 * 获取经验
	 * @return
	 */
	public int getXP() {
		return XP;
	}

	/**
	 * 设置当前经验
	 * @param xP
	 */
	public void setXP(int xP) {
		XP = xP;
	}

	/**
	 * 获取能量
	 * @return
	 */
	public int getAP() {
		return AP;
	}

	/**
	 * 设置当前能量
	 * @param aP
	 */
	public void setAP(int aP) {
		AP = aP;
	}

	/**
	 * 获取当前等级
	 * @return
	 */
	public int getLevel() {
		return Level;
	}
	/**
	 * 设置当前等级
	 * @param level
	 */
	public void setLevel(int level) {
		Level = level;
	}

	/**
	 * 获取等级状态
	 * @return
	 */
	public UserLevel getLv() {
		return Lv;
	} 

	public void setLv(UserLevel lv) {
		Lv = lv;
	}

	
}
