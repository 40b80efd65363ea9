/*
 * Content item for a CMS. It identifies an article by content and category IDs and holds its
 * category names and path, title texts and tags. It also carries creation and edit audit data,
 * location fields, counters, publish and audit flags, and PageIndex and PageLast paging values.
 * Every field is private and reached only through a plain getter and setter pair with no
 * validation. Yes/no states such as Usable, IsOpenCommentary, IsPublish and IsAuditing are
 * Strings, while HasCommontary is an int, so each flag's encoding must be agreed with whatever
 * fills the object.
 */
package com.fenravex.pojo;

import java.util.Date;

/**
 * 
 * CMS系统的类
 */
public class CMSContent {
	//序号
	private int Contentid;
	//栏目编号
	private int Categoryid;
	//二级栏目
	private String NaviCategoryName;
	//子栏目
	private String CategoryName;
	//标题
	private String Title;
	//关键字
	private String Keyword;
	//摘要
	private String Summary;
	//描述
	private String Description;
	//选中标签
	private String Tags;
	/**
	 * Audit pair for creation, a Date plus the creating user's name; neither is filled in
	 * automatically here.
	 */
	private Date Createtime;
	private String Createusername;
	/**
	 * Audit pair for the latest edit, kept apart from the creation pair so both moments stay
	 * recorded.
	 */
	private Date Lastedittime;
	private String Lasteditusername;
	//是否有用
	private String Usable;
	//数据加载页数
	private int PageIndex;
	//最后一页页码
	private int PageLast;
	//是否有评论
	private int HasCommontary;
	//图片地址
	private String Pic;
	//区域关键字
	private String AreaKeyword;
	//确切位置
	private String ExactPosition;
	//经度
	private float Longitude;
	//纬度
	private float Latitude;
	//东经还是西经
	private String EW;
	//北纬还是南纬
	private String SN;
	//是否开放评论
	private String IsOpenCommentary;
	//阅读次数
	private int ReadTimes;
	//评论次数
	private int CommentaryTimes;
	//信息来源
	private String Source;
	//来源网址
	private String SourceUrl;
	//栏目路径
	private String CategoryPath;
	//是否发布
	private String IsPublish;
	//是否审核
	private String IsAuditing;
	//副标题
	private String SubTitle;
	//静态路径
	private String StaticPath;
	
	/**
	 * This is an int, unlike the String yes/no fields, so callers test it numerically rather than
	 * by string comparison.
	 */
	public int getHasCommontary() {
		return HasCommontary;
	}
	public void setHasCommontary(int hasCommontary) {
		HasCommontary = hasCommontary;
	}
	/**
	 * Paging values travel with each content object. Nothing here keeps PageIndex within
	 * 0..PageLast or any other range, so bounds checks belong to callers.
	 */
	public int getPageLast() {
		return PageLast;
	}
	public void setPageLast(int pageLast) {
		PageLast = pageLast;
	}
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getContentid() {
		return Contentid;
	}
	public void setContentid(int contentid) {
		Contentid = contentid;
	}
	public int getCategoryid() {
		return Categoryid;
	}
	public void setCategoryid(int categoryid) {
		Categoryid = categoryid;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getKeyword() {
		return Keyword;
	}
	public void setKeyword(String keyword) {
		Keyword = keyword;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getTags() {
		return Tags;
	}
	public void setTags(String tags) {
		Tags = tags;
	}
	public Date getCreatetime() {
		return Createtime;
	}
	public void setCreatetime(Date createtime) {
		Createtime = createtime;
	}
	public String getCreateusername() {
		return Createusername;
	}
	public void setCreateusername(String createusername) {
		Createusername = createusername;
	}
	public Date getLastedittime() {
		return Lastedittime;
	}
	public void setLastedittime(Date lastedittime) {
		Lastedittime = lastedittime;
	}
	public String getLasteditusername() {
		return Lasteditusername;
	}
	public void setLasteditusername(String lasteditusername) {
		Lasteditusername = lasteditusername;
	}
	public String getUsable() {
		return Usable;
	}
	public void setUsable(String usable) {
		Usable = usable;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getAreaKeyword() {
		return AreaKeyword;
	}
	public void setAreaKeyword(String areaKeyword) {
		AreaKeyword = areaKeyword;
	}
	public String getExactPosition() {
		return ExactPosition;
	}
	public void setExactPosition(String exactPosition) {
		ExactPosition = exactPosition;
	}
	/**
	 * EW and SN hold the hemisphere as separate text beside the float Longitude and Latitude, so a
	 * position must be read from all four fields together. Nothing here relates a coordinate's
	 * sign to its hemisphere field.
	 */
	public String getEW() {
		return EW;
	}
	public void setEW(String eW) {
		EW = eW;
	}
	/**
	 * Float spacing between 64 and 128 is about 0.0000076, so a longitude such as 116.39742 keeps
	 * only about five reliable decimal places.
	 */
	public float getLongitude() {
		return Longitude;
	}
	public void setLongitude(float longitude) {
		Longitude = longitude;
	}
	public String getSN() {
		return SN;
	}
	public void setSN(String sN) {
		SN = sN;
	}
	public float getLatitude() {
		return Latitude;
	}
	public void setLatitude(float latitude) {
		Latitude = latitude;
	}
	public String getIsOpenCommentary() {
		return IsOpenCommentary;
	}
	public void setIsOpenCommentary(String isOpenCommentary) {
		IsOpenCommentary = isOpenCommentary;
	}
	/**
	 * ReadTimes and CommentaryTimes are replaced wholesale by their setters; with no increment
	 * method here, any count update is a read, add and set by the caller.
	 */
	public int getReadTimes() {
		return ReadTimes;
	}
	public void setReadTimes(int readTimes) {
		ReadTimes = readTimes;
	}
	public int getCommentaryTimes() {
		return CommentaryTimes;
	}
	public void setCommentaryTimes(int commentaryTimes) {
		CommentaryTimes = commentaryTimes;
	}
	public String getNaviCategoryName() {
		return NaviCategoryName;
	}
	public void setNaviCategoryName(String naviCategoryName) {
		NaviCategoryName = naviCategoryName;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getSourceUrl() {
		return SourceUrl;
	}
	public void setSourceUrl(String sourceUrl) {
		SourceUrl = sourceUrl;
	}
	public String getCategoryPath() {
		return CategoryPath;
	}
	public void setCategoryPath(String categoryPath) {
		CategoryPath = categoryPath;
	}
	/**
	 * Publish and audit states are separate String flags, and nothing here ties one to the other,
	 * so any combination of the two can be stored.
	 */
	public String getIsPublish() {
		return IsPublish;
	}
	public void setIsPublish(String isPublish) {
		IsPublish = isPublish;
	}
	public String getIsAuditing() {
		return IsAuditing;
	}
	public void setIsAuditing(String isAuditing) {
		IsAuditing = isAuditing;
	}
	public String getSubTitle() {
		return SubTitle;
	}
	public void setSubTitle(String subTitle) {
		SubTitle = subTitle;
	}
	public String getStaticPath() {
		return StaticPath;
	}
	public void setStaticPath(String staticPath) {
		StaticPath = staticPath;
	}	
}
