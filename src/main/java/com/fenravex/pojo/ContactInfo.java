/*
 * Holds four contact strings whose setters store raw input while each getter turns a missing value
 * into "", so no getter ever returns null.
 */
package com.fenravex.pojo;

public class ContactInfo {
	private String Address;// 地址
	private String ZipCode;// 邮政编码
	private String Email;// email
	private String PhoneNO;// 联系电话

	
	public String getAddress() {
		// Both null and the exact text "null" map to "": after setEmail("null"), getEmail() gives
		// ""; "NULL" or " null" are not equal to "null" and come back unchanged.
		if(Address==null){
			return "";
		}
		else
			return Address.equals("null")?"":Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getZipCode() {
		if(ZipCode==null){
			return "";
		}
		else
			return ZipCode.equals("null")?"":ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	public String getEmail() {
		if(Email==null){
			return "";
		}
		else
			return Email.equals("null")?"":Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPhoneNO() {
		if(PhoneNO==null){
			return "";
		}
		else
			return PhoneNO.equals("null")?"":PhoneNO;
	}

	public void setPhoneNO(String phoneNO) {
		PhoneNO = phoneNO;
	}
}
