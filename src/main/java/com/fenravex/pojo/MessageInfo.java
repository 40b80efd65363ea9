/*
 * Holds one traffic message whose title and type start with fixed default text while content and
 * time start null, until setters replace them.
 */
package com.fenravex.pojo;

import java.util.Date;

public class MessageInfo {
	private String InfoTitle= "大新区旧公路管理站交通处理";//交通信息标题
	private String InfoType= "限行";// 交通信息类型名
	private String InfoContent;// 交通信息内容
	/**
	 * The setter keeps the caller's Date object, so later changes to it are visible here.
	 */
	private Date InfoTime;// 信息更新时间
	/**
	 * This accessor pair is named InfoTypeName but reads and writes InfoType, so name-based
	 * mapping sees the property as InfoTypeName.
	 */
	public String getInfoTypeName() {
		return InfoType;
	}
	public void setInfoTypeName(String infoTypeName) {
		InfoType = infoTypeName;
	}
	public String getInfoContent() {
		return InfoContent;
	}
	public void setInfoContent(String infoContent) {
		InfoContent = infoContent;
	}
	public Date getInfoTime() {
		return InfoTime;
	}
	public void setInfoTime(Date infoTime) {
		InfoTime = infoTime;
	}
	public String getInfoTitle() {
		return InfoTitle;
	}
	public void setInfoTitle(String infoTitle) {
		InfoTitle = infoTitle;
	}
}
