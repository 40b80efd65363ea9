/*
 * Holds one update record's five text fields: ID, name, update code, URL and update-type
 * description. Each field is read and written through a matching getter and setter, with no checks
 * or conversion.
 */
package com.fenravex.pojo;

/**
 * 
 * 保存各种更新的基本更新信息
 */
public class APPWelcomBaseObjEntity {
	
	private String ObjID;//ID
	private String ObjName;//名称
	private String UpdateCode;//更新代码
	/**
	 * Kept as a raw String; nothing here checks that it is a well-formed URL.
	 */
	private String ObjUrl;//URL
	private String UpdateType;//更新类型说明 
	
	public String getObjID() {
		return ObjID;
	}
	public void setObjID(String objID) {
		ObjID = objID;
	}
	public String getObjName() {
		return ObjName;
	}
	public void setObjName(String objName) {
		ObjName = objName;
	}
	public String getUpdateCode() {
		return UpdateCode;
	}
	public void setUpdateCode(String updateCode) {
		UpdateCode = updateCode;
	}
	public String getObjUrl() {
		return ObjUrl;
	}
	public void setObjUrl(String objUrl) {
		ObjUrl = objUrl;
	}
	public String getUpdateType() {
		return UpdateType;
	}
	public void setUpdateType(String updateType) {
		UpdateType = updateType;
	}	
}
