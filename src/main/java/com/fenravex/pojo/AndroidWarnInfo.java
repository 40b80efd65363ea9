/*
 * Notification record of title, time and content. The fields are public and also wrapped by
 * getters and setters, so either path changes the same value.
 */
package com.fenravex.pojo;

import java.util.Date;

/**
 * 
 * 通知信息
 */
public class AndroidWarnInfo {

	public String InfoTitle;
	public Date InfoTime;
	public String InfoContent;
	
	public String getInfoTitle() {
		return InfoTitle;
	}
	public void setInfoTitle(String infoTitle) {
		InfoTitle = infoTitle;
	}
	public Date getInfoTime() {
		return InfoTime;
	}
	public void setInfoTime(Date infoTime) {
		InfoTime = infoTime;
	}
	public String getInfoContent() {
		return InfoContent;
	}
	public void setInfoContent(String infoContent) {
		InfoContent = infoContent;
	}
}
