/*
 * Holds one record of String fields covering business and application details, a contact block, a
 * separate recipient block, and vehicle and owner identifiers. Each field has a getter and setter
 * that store the value as given. Even the time and date fields are Strings, so no format is parsed
 * or enforced here, and parsing is left to callers.
 */
package com.fenravex.pojo;

public class Veh {
	private String LSH;
	private String YWFL;// 业务分类
	private String YWLX;// 业务类型
	private String YWYY;// 业务原因
	private String SQYY;// 申请原因
	/**
	 * SQSJ, CSRQ and GXSJ are compared as text when sorted with compareTo, which matches time
	 * order only if every value uses one fixed-width format. For example, "9" sorts after "10".
	 */
	private String SQSJ;// 申请时间
	private String LCZT;// 流程状态
	private String LQFS;// 领取方式
	private String CGXH;
	private String LXDZ;// 联系地址
	private String LXDH;// 联系电话
	/**
	 * The SJR fields form a recipient block separate from LXDZ and LXDH above, and the class never
	 * copies one block into the other. A caller that wants the recipient to default to the contact
	 * details must copy them itself.
	 */
	private String SJRXM;// 收件人姓名
	private String SJRDZ;// 收件人地址
	private String SJRLXDH;// 收件人联系电话
	private String SJRYZBM;// 收件人邮政编码
	private String GLBM;// 管理部门
	private String XZQH;// 行政区划
	private String DZYX;// 电子邮箱
	/**
	 * YZBM and SJRYZBM, like XZQH and SJRXZQH, are set independently; nothing checks that they
	 * agree.
	 */
	private String YZBM;// 邮政编码
	private String SJRXZQH;// 收件人行政区划
	private String SJHM;// 手机号码
	private String HPZL;// 号牌种类
	private String HPHM;// 号牌号码
	private String SYR;// 所有人
	private String SFZMMC;// 身份证明名称
	private String SFZMHM;// 身份证明号码
	private String CLSBDH;// 车辆识别代号
	private String FDJH;// 发动机号
	private String CSRQ;// 出生日期
	private String EMS;
	private String LY;// 来源
	private String LXGLBM;
	private String YDGLBM;
	private String GXSJ;// 更新时间
	private String FZJG;// 发证机关
	private String DABH;// 档案编号
	private String ZXBH;// 注销编号
	private String DJZSBH;// 登记证书编号
	private String XSZBH;// 行驶证编号
	/**
	 * This is the only lower-case field, so its accessors are getPhoto and setPhoto. Its setter
	 * must write this.photo, because the parameter has the same name as the field.
	 */
	private String photo;
	private String SQYH;

	public String getLSH() {
		return LSH;
	}

	public void setLSH(String lSH) {
		LSH = lSH;
	}

	public String getYWFL() {
		return YWFL;
	}

	public void setYWFL(String yWFL) {
		YWFL = yWFL;
	}

	public String getYWLX() {
		return YWLX;
	}

	public void setYWLX(String yWLX) {
		YWLX = yWLX;
	}

	public String getYWYY() {
		return YWYY;
	}

	public void setYWYY(String yWYY) {
		YWYY = yWYY;
	}

	public String getSQYY() {
		return SQYY;
	}

	public void setSQYY(String sQYY) {
		SQYY = sQYY;
	}

	public String getSQSJ() {
		return SQSJ;
	}

	public void setSQSJ(String sQSJ) {
		SQSJ = sQSJ;
	}

	public String getLCZT() {
		return LCZT;
	}

	public void setLCZT(String lCZT) {
		LCZT = lCZT;
	}

	public String getLQFS() {
		return LQFS;
	}

	public void setLQFS(String lQFS) {
		LQFS = lQFS;
	}

	public String getCGXH() {
		return CGXH;
	}

	public void setCGXH(String cGXH) {
		CGXH = cGXH;
	}

	public String getLXDZ() {
		return LXDZ;
	}

	public void setLXDZ(String lXDZ) {
		LXDZ = lXDZ;
	}

	public String getLXDH() {
		return LXDH;
	}

	public void setLXDH(String lXDH) {
		LXDH = lXDH;
	}

	public String getSJRXM() {
		return SJRXM;
	}

	public void setSJRXM(String sJRXM) {
		SJRXM = sJRXM;
	}

	public String getSJRDZ() {
		return SJRDZ;
	}

	public void setSJRDZ(String sJRDZ) {
		SJRDZ = sJRDZ;
	}

	public String getSJRLXDH() {
		return SJRLXDH;
	}

	public void setSJRLXDH(String sJRLXDH) {
		SJRLXDH = sJRLXDH;
	}

	public String getSJRYZBM() {
		return SJRYZBM;
	}

	public void setSJRYZBM(String sJRYZBM) {
		SJRYZBM = sJRYZBM;
	}

	public String getGLBM() {
		return GLBM;
	}

	public void setGLBM(String gLBM) {
		GLBM = gLBM;
	}

	public String getXZQH() {
		return XZQH;
	}

	public void setXZQH(String xZQH) {
		XZQH = xZQH;
	}

	public String getDZYX() {
		return DZYX;
	}

	public void setDZYX(String dZYX) {
		DZYX = dZYX;
	}

	public String getYZBM() {
		return YZBM;
	}

	public void setYZBM(String yZBM) {
		YZBM = yZBM;
	}

	public String getSJRXZQH() {
		return SJRXZQH;
	}

	public void setSJRXZQH(String sJRXZQH) {
		SJRXZQH = sJRXZQH;
	}

	public String getSJHM() {
		return SJHM;
	}

	public void setSJHM(String sJHM) {
		SJHM = sJHM;
	}

	public String getHPZL() {
		return HPZL;
	}

	public void setHPZL(String hPZL) {
		HPZL = hPZL;
	}

	public String getHPHM() {
		return HPHM;
	}

	public void setHPHM(String hPHM) {
		HPHM = hPHM;
	}

	public String getSYR() {
		return SYR;
	}

	public void setSYR(String sYR) {
		SYR = sYR;
	}

	public String getSFZMMC() {
		return SFZMMC;
	}

	public void setSFZMMC(String sFZMMC) {
		SFZMMC = sFZMMC;
	}

	public String getSFZMHM() {
		return SFZMHM;
	}

	public void setSFZMHM(String sFZMHM) {
		SFZMHM = sFZMHM;
	}

	public String getCLSBDH() {
		return CLSBDH;
	}

	public void setCLSBDH(String cLSBDH) {
		CLSBDH = cLSBDH;
	}

	public String getFDJH() {
		return FDJH;
	}

	public void setFDJH(String fDJH) {
		FDJH = fDJH;
	}

	public String getCSRQ() {
		return CSRQ;
	}

	public void setCSRQ(String cSRQ) {
		CSRQ = cSRQ;
	}

	public String getEMS() {
		return EMS;
	}

	public void setEMS(String eMS) {
		EMS = eMS;
	}

	public String getLY() {
		return LY;
	}

	public void setLY(String lY) {
		LY = lY;
	}

	public String getLXGLBM() {
		return LXGLBM;
	}

	public void setLXGLBM(String lXGLBM) {
		LXGLBM = lXGLBM;
	}

	public String getYDGLBM() {
		return YDGLBM;
	}

	public void setYDGLBM(String yDGLBM) {
		YDGLBM = yDGLBM;
	}

	public String getGXSJ() {
		return GXSJ;
	}

	public void setGXSJ(String gXSJ) {
		GXSJ = gXSJ;
	}

	public String getFZJG() {
		return FZJG;
	}

	public void setFZJG(String fZJG) {
		FZJG = fZJG;
	}

	public String getDABH() {
		return DABH;
	}

	public void setDABH(String dABH) {
		DABH = dABH;
	}

	public String getZXBH() {
		return ZXBH;
	}

	public void setZXBH(String zXBH) {
		ZXBH = zXBH;
	}

	public String getDJZSBH() {
		return DJZSBH;
	}

	public void setDJZSBH(String dJZSBH) {
		DJZSBH = dJZSBH;
	}

	public String getXSZBH() {
		return XSZBH;
	}

	public void setXSZBH(String xSZBH) {
		XSZBH = xSZBH;
	}

	public String getPhoto() {
		return photo;
	}

	/**
	 * Without "this.", the assignment would write the parameter back to itself and leave the field
	 * null. The other setters avoid this because their parameter names differ in case from their
	 * fields.
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSQYH() {
		return SQYH;
	}

	public void setSQYH(String sQYH) {
		SQYH = sQYH;
	}

}
