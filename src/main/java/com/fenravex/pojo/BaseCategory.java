/*
 * Category entry with an ID, a name and a parent ID; a flat list can be linked into a tree by
 * matching CategoryPID to another entry's CategoryID.
 */
package com.fenravex.pojo;

/**
 * 
 * 分类信息
 */
public class BaseCategory {
	//编号ID
	private long CategoryID;
	//名称
	private String CategoryName;
	//父类ID
	private long CategoryPID;
	
	public long getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(long categoryID) {
		CategoryID = categoryID;
	}
	public long getCategoryPID() {
		return CategoryPID;
	}
	public void setCategoryPID(long categoryPID) {
		CategoryPID = categoryPID;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}	
}
