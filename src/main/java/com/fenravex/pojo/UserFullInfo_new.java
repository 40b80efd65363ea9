/*
 * Holds one user's account, profile and contact fields, plus a single vehicle's fields, level and
 * point counters, a sign-in streak and a list of UserCarInfo. Every getter and setter stores or
 * returns its value as given, with no checks and no copies. Two extra getters, getSFZHM_Star and
 * getPhoneNO_Star, build masked display strings from Sfzmhm and PhoneNO, so those two fields must
 * be set before either getter is called.
 */
package com.fenravex.pojo;

import java.util.Date;
import java.util.List;

public class UserFullInfo_new {
	/**
	 * Because this is a primitive, an instance that was never populated reports 0 rather than
	 * null, so this field alone cannot tell an unset id from an id of 0.
	 */
	private long UserId;
	private String Account;
	private String Password;
	private String Email;
	private String UserType;
	private String RegistFrom;
	private int LoginTimes;
	private Date LastLoginTime;
	private String LastLoginAddress;
	/**
	 * Held apart from Password and paired with its own Date in TempPWDOverTime. Nothing in this
	 * class reads that Date or changes either password field on its own.
	 */
	private String TempPassword;
	private Date TempPWDOverTime;
	private String UserStatus;
	private String PayStatus;
	private String MobilePhone;
	private Date RegistTime;
	private String RealName;
	private String Sex;
	private Date BirthDay;
	private Date UserLastEditTime;
	private String PhoneNO;
	private String Sfzmmc;
	private String Sfzmhm;
	private String Dabh;
	private String Hometown;
	private String Address;
	private String ZipCode;
	private String Remark;
	private String FacePic;
	private String NickName;

	/**
	 * The single-car fields from here to Clpp sit beside the UserCars list, and the class does not
	 * keep the two in step. A caller that updates one must update the other itself.
	 */
	private long CarId;
	private Date CarLastEditTime;
	private String Hpzl;
	private String Hphm;
	private String Clsbdh;
	private String Xszbh;
	private String Clpp;

	/**
	 * Each current value and its maximum are set independently, and all of them start at 0. No
	 * setter checks that CurrentXP stays within MaxXP, or that CurrentAP and CurrentCycleAP stay
	 * within their maxima.
	 */
	private int UserLevel;
	private int CurrentXP;// 当前经验值
	private int MaxXP;
	private int CurrentAP;// 账户积分
	private int MaxAP;
	private int CurrentCycleAP;// 本月积分
	private int MaxCycleAP;
	private float OnetimeReward;
	/**
	 * The streak count and LastSignInTime are stored independently; nothing here increments the
	 * count or resets it from the date.
	 */
	private int SequentSignIn;
	private Date LastSignInTime;
	/**
	 * The setter keeps the caller's list reference and the getter hands back that same reference,
	 * so a change made through either side shows in the other. The field is null until set.
	 */
	private List<UserCarInfo> UserCars;
	private String PropelState;

	public String getPropelState() {
		return PropelState;
	}

	public void setPropelState(String propelState) {
		PropelState = propelState;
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

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getRegistFrom() {
		return RegistFrom;
	}

	public void setRegistFrom(String registFrom) {
		RegistFrom = registFrom;
	}

	public int getLoginTimes() {
		return LoginTimes;
	}

	public void setLoginTimes(int loginTimes) {
		LoginTimes = loginTimes;
	}

	public Date getLastLoginTime() {
		return LastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		LastLoginTime = lastLoginTime;
	}

	public String getLastLoginAddress() {
		return LastLoginAddress;
	}

	public void setLastLoginAddress(String lastLoginAddress) {
		LastLoginAddress = lastLoginAddress;
	}

	public String getTempPassword() {
		return TempPassword;
	}

	public void setTempPassword(String tempPassword) {
		TempPassword = tempPassword;
	}

	public Date getTempPWDOverTime() {
		return TempPWDOverTime;
	}

	public void setTempPWDOverTime(Date tempPWDOverTime) {
		TempPWDOverTime = tempPWDOverTime;
	}

	public String getUserStatus() {
		return UserStatus;
	}

	public void setUserStatus(String userStatus) {
		UserStatus = userStatus;
	}

	public String getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(String payStatus) {
		PayStatus = payStatus;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}

	public Date getRegistTime() {
		return RegistTime;
	}

	public void setRegistTime(Date registTime) {
		RegistTime = registTime;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public Date getBirthDay() {
		return BirthDay;
	}

	public void setBirthDay(Date birthDay) {
		BirthDay = birthDay;
	}

	public Date getUserLastEditTime() {
		return UserLastEditTime;
	}

	public void setUserLastEditTime(Date userLastEditTime) {
		UserLastEditTime = userLastEditTime;
	}

	public String getPhoneNO() {
		return PhoneNO;
	}

	public void setPhoneNO(String phoneNO) {
		PhoneNO = phoneNO;
	}

	public String getSfzmmc() {
		return Sfzmmc;
	}

	public void setSfzmmc(String sfzmmc) {
		Sfzmmc = sfzmmc;
	}

	public String getSfzmhm() {
		return Sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		Sfzmhm = sfzmhm;
	}

	public String getDabh() {
		return Dabh;
	}

	public void setDabh(String dabh) {
		Dabh = dabh;
	}

	public String getHometown() {
		return Hometown;
	}

	public void setHometown(String hometown) {
		Hometown = hometown;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getFacePic() {
		return FacePic;
	}

	public void setFacePic(String facePic) {
		FacePic = facePic;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public long getCarId() {
		return CarId;
	}

	public void setCarId(long carId) {
		CarId = carId;
	}

	public Date getCarLastEditTime() {
		return CarLastEditTime;
	}

	public void setCarLastEditTime(Date carLastEditTime) {
		CarLastEditTime = carLastEditTime;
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

	public int getUserLevel() {
		return UserLevel;
	}

	public void setUserLevel(int userLevel) {
		UserLevel = userLevel;
	}

	public int getCurrentXP() {
		return CurrentXP;
	}

	public void setCurrentXP(int currentXP) {
		CurrentXP = currentXP;
	}

	public int getMaxXP() {
		return MaxXP;
	}

	public void setMaxXP(int maxXP) {
		MaxXP = maxXP;
	}

	public int getCurrentAP() {
		return CurrentAP;
	}

	public void setCurrentAP(int currentAP) {
		CurrentAP = currentAP;
	}

	public int getMaxAP() {
		return MaxAP;
	}

	public void setMaxAP(int maxAP) {
		MaxAP = maxAP;
	}

	public int getCurrentCycleAP() {
		return CurrentCycleAP;
	}

	public void setCurrentCycleAP(int currentCycleAP) {
		CurrentCycleAP = currentCycleAP;
	}

	public int getMaxCycleAP() {
		return MaxCycleAP;
	}

	public void setMaxCycleAP(int maxCycleAP) {
		MaxCycleAP = maxCycleAP;
	}

	public float getOnetimeReward() {
		return OnetimeReward;
	}

	public void setOnetimeReward(float onetimeReward) {
		OnetimeReward = onetimeReward;
	}

	public int getSequentSignIn() {
		return SequentSignIn;
	}

	public void setSequentSignIn(int sequentSignIn) {
		SequentSignIn = sequentSignIn;
	}

	public Date getLastSignInTime() {
		return LastSignInTime;
	}

	public void setLastSignInTime(Date lastSignInTime) {
		LastSignInTime = lastSignInTime;
	}

	public List<UserCarInfo> getUserCars() {
		return UserCars;
	}

	public void setUserCars(List<UserCarInfo> userCars) {
		UserCars = userCars;
	}

	/**
	 * Keeps the first 6 and last 4 characters of Sfzmhm and puts 8 asterisks between them, so an
	 * 18-character value gives 6 + 8 + 4 = 18 characters. A null Sfzmhm throws
	 * NullPointerException, and one shorter than 6 characters throws
	 * StringIndexOutOfBoundsException. With 6 to 9 characters, the kept head and tail overlap.
	 */
	public String getSFZHM_Star() {

		return Sfzmhm.substring(0, 6) + "********"
				+ Sfzmhm.substring(Sfzmhm.length() - 4, Sfzmhm.length());
	}
	/**
	 * Keeps the first 3 and last 4 characters of PhoneNO with 4 asterisks between them, so an
	 * 11-digit number gives 3 + 4 + 4 = 11 characters. A null PhoneNO throws NullPointerException.
	 * One shorter than 4 characters throws StringIndexOutOfBoundsException, because the start
	 * index length - 4 goes negative.
	 */
	public String getPhoneNO_Star() {
		
		return PhoneNO.substring(0, 3) + "****"
				+ PhoneNO.substring(PhoneNO.length() - 4, PhoneNO.length());
	}

}
