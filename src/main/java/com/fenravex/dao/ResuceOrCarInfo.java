package com.fenravex.dao;

/**
 * One rescue, rental, repair or insurance contact read from the raw resource
 * emergencyrescue: name, address and telephone.
 */
public class ResuceOrCarInfo {
	private String Name;// 名称
	private String Address;// 地址
	private String Telephone;// 电话

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
}
