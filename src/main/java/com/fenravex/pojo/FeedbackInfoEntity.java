package com.fenravex.pojo;

import java.util.Date;

/**
 * Both Date fields are stored by reference. ReplyTime, ReplyContent, Replier and Status stay null
 * until set, so a record built without them carries nulls there.
 */
public class FeedbackInfoEntity {
	private String Account;// 用户登陆账号
	private String Content;// 反馈内容
	private Date FeedbackTime;// 反馈时间
	private String Status;// 回复状态
	private String Replier;// 回复人
	private Date ReplyTime;// 回复时间
	private String ReplyContent;// 回复内容
	private String Type;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public Date getFeedbackTime() {
		return FeedbackTime;
	}

	public void setFeedbackTime(Date feedbackTime) {
		FeedbackTime = feedbackTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getReplier() {
		return Replier;
	}

	public void setReplier(String replier) {
		Replier = replier;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}

	public Date getReplyTime() {
		return ReplyTime;
	}

	public void setReplyTime(Date replyTime) {
		ReplyTime = replyTime;
	}

}
