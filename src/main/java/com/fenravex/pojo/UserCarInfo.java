/*
 * Holds one vehicle record as private fields behind plain getter/setter pairs, tied to a user both
 * by the long UserId and by the String Account. Nothing checks that the two identify the same user
 * or that any plate field is filled.
 */
package com.fenravex.pojo;

import java.util.Date;

/**
 * 
 * @ClassName: UserCarInfo
 * @Description: 客户端个人中心我的车辆模块中车辆信息属性
 */

public class UserCarInfo  {
	
	// 车辆Id
	private long CarId;
	
	// 用户Id
	private long UserId;
	
	// 创建人帐号
	private String Account;
	
	// 最后编辑日期
	private Date LastEditTime;
	
	// 号牌种类
	private String Hpzl;
	
	// 号牌号码
	private String Hphm;
	
	// 车辆识别代号
	private String Clsbdh;
	
	private String Xszbh;
	
	// 车品牌
	private String Clpp;

	/**
	 * CarId and UserId are primitive longs, so both read 0 until set.
	 */
	public long getCarId() {
		return CarId;
	}

	public void setCarId(long carId) {
		CarId = carId;
	}

	public long getUserId() {
		return UserId;
	}

	public void setUserId(long userId) {
		UserId = userId;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	/**
	 * Changed only through setLastEditTime; the other setters do not touch it, so it can lag
	 * behind edits.
	 */
	public Date getLastEditTime() {
		return LastEditTime;
	}

	public void setLastEditTime(Date lastEditTime) {
		LastEditTime = lastEditTime;
	}

	public String getHpzl() {
		return Hpzl;
	}

	public void setHpzl(String hpzl) {
		Hpzl = hpzl;
	}

	public String getHphm() {
		return Hphm;
	}

	public void setHphm(String hphm) {
		Hphm = hphm;
	}

	public String getClsbdh() {
		return Clsbdh;
	}

	public void setClsbdh(String clsbdh) {
		Clsbdh = clsbdh;
	}

	public String getXszbh() {
		return Xszbh;
	}

	public void setXszbh(String xszbh) {
		Xszbh = xszbh;
	}

	public String getClpp() {
		return Clpp;
	}

	public void setClpp(String clpp) {
		Clpp = clpp;
	}

		
}
