package com.fenravex.pojo;

/**
 * One row of the feedback chat. Type, Content, CreateTime and Account come from the
 * server (marker USF02); coming (sent by the user), isnew (not yet submitted) and sbmit
 * (the submission failed) are kept by the screens only; the chat adapters post the new ones.
 */
public class ChatMessage {
	private String Type;// 类型, "1" 为用户发送
	private String Content;// 内容
	private String CreateTime;// 时间
	private String Account;// 帐号
	private boolean coming;// true 用户发送的消息, false 平台发送的消息
	private boolean isnew;// 新消息, 尚未提交
	private boolean sbmit;// 提交失败

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public boolean isComing() {
		return coming;
	}

	public void setComing(boolean coming) {
		this.coming = coming;
	}

	public boolean isIsnew() {
		return isnew;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}

	public void setSbmit(boolean sbmit) {
		this.sbmit = sbmit;
	}
}
