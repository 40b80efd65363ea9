/*
 * Car brand record: an integer ID, an icon string, OLetter, CName and EName text, plus a list of
 * GroupAutoTypeItem entries.
 */
package com.fenravex.pojo;

import java.util.List;

/**
 * 
 * 汽车品牌信息
 */
public class BrandEntity {
	
	private int BrandID;
	
	private String Ico;
	
	private String OLetter;
	
	private String CName;
	
	private String EName;
	
	/**
	 * Stores the list reference it is given, and the getter returns that same object, so changes
	 * made through either side are visible to both.
	 */
	private List<GroupAutoTypeItem> GroupedAutoTypeItems;

	public int getBrandID() {
		return BrandID;
	}

	public void setBrandID(int brandID) {
		BrandID = brandID;
	}

	public String getCName() {
		return CName;
	}

	public void setCName(String cName) {
		CName = cName;
	}

	public String getEName() {
		return EName;
	}

	public void setEName(String eName) {
		EName = eName;
	}

	public String getIco() {
		return Ico;
	}

	public void setIco(String ico) {
		Ico = ico;
	}

	public String getOLetter() {
		return OLetter;
	}

	public void setOLetter(String oLetter) {
		OLetter = oLetter;
	}

	public List<GroupAutoTypeItem> getGroupedAutoTypeItems() {
		return GroupedAutoTypeItems;
	}

	public void setGroupedAutoTypeItems(
			List<GroupAutoTypeItem> groupedAutoTypeItems) {
		GroupedAutoTypeItems = groupedAutoTypeItems;
	}	
}
