/*
 * Holds one notice as twelve private fields behind plain getter/setter pairs, with no validation
 * or logic of its own. The Date fields keep the very objects passed in, so later changes to such a
 * Date show through the getter. TrfficInfo keeps two lists of this type.
 */
package com.fenravex.pojo;

import java.util.Date;

/**
 * 
 * @ClassName: Notice
 * @Description: 公告信息
 */
public class Notice {
	/**
	 * A primitive long, so it reads 0 until set, and an unset record can't be told from one whose
	 * ID is 0.
	 */
	private long NoticeID;// 公告ID
	private String NoticeType;// 公告类型
	private String NoticeSource;// 公告来源
	private String NoticeTitle;// 公告名称
	private String NoticeContent;// 公告内容
	private Date NoticeTime;// 通告时间
	/**
	 * Nothing in this class compares OverTime with NoticeTime or with the current time.
	 */
	private Date OverTime;// 失效时间
	private String Creater;// 创建人
	private Date CreatTime;// 创建时间
	private String Editor;// 编辑人
	private Date EditTime;// 编辑时间
	/**
	 * Kept as a String, not a boolean, and no set of allowed values is enforced here.
	 */
	private String Usable;// 是否有效

	public long getNoticeID() {
		return NoticeID;
	}

	public void setNoticeID(long noticeID) {
		NoticeID = noticeID;
	}

	public String getNoticeType() {
		return NoticeType;
	}

	public void setNoticeType(String noticeType) {
		NoticeType = noticeType;
	}

	public String getNoticeSource() {
		return NoticeSource;
	}

	public void setNoticeSource(String noticeSource) {
		NoticeSource = noticeSource;
	}

	public String getNoticeTitle() {
		return NoticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		NoticeTitle = noticeTitle;
	}

	public String getNoticeContent() {
		return NoticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		NoticeContent = noticeContent;
	}

	public Date getNoticeTime() {
		return NoticeTime;
	}

	public void setNoticeTime(Date noticeTime) {
		NoticeTime = noticeTime;
	}

	public Date getOverTime() {
		return OverTime;
	}

	public void setOverTime(Date overTime) {
		OverTime = overTime;
	}

	public String getCreater() {
		return Creater;
	}

	public void setCreater(String creater) {
		Creater = creater;
	}

	public Date getCreatTime() {
		return CreatTime;
	}

	public void setCreatTime(Date creatTime) {
		CreatTime = creatTime;
	}

	public String getEditor() {
		return Editor;
	}

	public void setEditor(String editor) {
		Editor = editor;
	}

	public Date getEditTime() {
		return EditTime;
	}

	public void setEditTime(Date editTime) {
		EditTime = editTime;
	}

	public String getUsable() {
		return Usable;
	}

	public void setUsable(String usable) {
		Usable = usable;
	}

}
