/*
 * Bug report record that fills in device context when it is created. The constructor stamps the
 * phone model, the Android release string and the current time. The bug text, feature, account,
 * resolution and remark fields are left for callers to set. CreateTime is separate from BugTime
 * and is not set here, so it stays null until its setter runs.
 */
package com.fenravex.pojo;

import android.os.Build;

import java.util.Date;

/**
 *Bug实体类
 */
public class AndroidBugInfo {
	
	public AndroidBugInfo(){
		// Build.MODEL and Build.VERSION.RELEASE are read from the running device, so they describe
		// whichever device constructs the object.
		setPhoneModel(Build.MODEL);
		setOSInfo(Build.VERSION.RELEASE);
		// Records the moment of construction; call setBugTime afterwards if the bug happened at an
		// earlier time.
		setBugTime(new Date());
	}
	
	//序号
	private int BugId;
	//BugMessage触发详细信息
	private String BugInfo;
	//Bug触发功能
	private String BugFunc;
    //触发bug用户
	private String BugAccount;
	//手机型号
	private String PhoneModel;
	//安卓系统版本
	private String OSInfo;
	//Bug触发时间
	private Date BugTime;	
	//创建时间
	private Date CreateTime;
	//是否解决
	private String IsSolve;
	//解决时间
	private Date SolveTime;
	//解决人员
	private String Solver;
	//备注
	private String Remark;

	
	public int getBugId() {
		return BugId;
	}
	public void setBugId(int bugId) {
		BugId = bugId;
	}
	public String getBugInfo() {
		return BugInfo;
	}
	public void setBugInfo(String bugInfo) {
		BugInfo = bugInfo;
	}
	public String getBugFunc() {
		return BugFunc;
	}
	public void setBugFunc(String bugFunc) {
		BugFunc = bugFunc;
	}
	public String getBugAccount() {
		return BugAccount;
	}
	public void setBugAccount(String bugAccount) {
		BugAccount = bugAccount;
	}
	public String getPhoneModel() {
		return PhoneModel;
	}
	public void setPhoneModel(String phoneModel) {
		PhoneModel = phoneModel;
	}
	public String getOSInfo() {
		return OSInfo;
	}
	public void setOSInfo(String oSInfo) {
		OSInfo = oSInfo;
	}
	public Date getBugTime() {
		return BugTime;
	}
	public void setBugTime(Date bugTime) {
		BugTime = bugTime;
	}	
	public Date getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(Date createTime) {
		CreateTime = createTime;
	}
	/**
	 * The solved state is a free-form String rather than a boolean, so callers must agree on its
	 * values.
	 */
	public String getIsSolve() {
		return IsSolve;
	}
	public void setIsSolve(String isSolve) {
		IsSolve = isSolve;
	}
	public Date getSolveTime() {
		return SolveTime;
	}
	public void setSolveTime(Date solveTime) {
		SolveTime = solveTime;
	}
	public String getSolver() {
		return Solver;
	}
	public void setSolver(String solver) {
		Solver = solver;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}	
}
