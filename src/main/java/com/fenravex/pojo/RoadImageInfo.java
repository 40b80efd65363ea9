/*
 * Holds one image record as seven String fields behind getter/setter pairs; the picture travels as
 * text rather than as bytes.
 */
package com.fenravex.pojo;

/**
 * 
 * @ClassName: RoadImageInfo
 * @Description: 路牌图片
 */
public class RoadImageInfo {
	// 图片二进制源(Base64编码)
	private String Img;

	// 创建人
	private String Cjr;
	
	// 图片名称
	private String Tpmc;
	
	// 字符型创建时间
	private String Cjsj;
	
	// 数据类型创建时间
	private String Cjsj1;
	
	// 图片转化成的Base64字符串
	private String ImgStr;
	
	// 本地临时文件路径
	private String LocalPath;

	/**
	 * Img and ImgStr are separate fields, and no method copies or converts one into the other.
	 */
	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public String getCjr() {
		return Cjr;
	}

	public void setCjr(String cjr) {
		Cjr = cjr;
	}

	public String getTpmc() {
		return Tpmc;
	}

	public void setTpmc(String tpmc) {
		Tpmc = tpmc;
	}

	public String getCjsj() {
		return Cjsj;
	}

	public void setCjsj(String cjsj) {
		Cjsj = cjsj;
	}


	/**
	 * A String like Cjsj; nothing keeps the two creation-time fields in step.
	 */
	public String getCjsj1() {
		return Cjsj1;
	}

	public void setCjsj1(String cjsj1) {
		Cjsj1 = cjsj1;
	}

	public String getImgStr() {
		return ImgStr;
	}

	public void setImgStr(String imgStr) {
		ImgStr = imgStr;
	}

	/**
	 * Only holds the path; this class never creates, reads or deletes the file.
	 */
	public String getLocalPath() {
		return LocalPath;
	}

	public void setLocalPath(String localPath) {
		LocalPath = localPath;
	}
}
