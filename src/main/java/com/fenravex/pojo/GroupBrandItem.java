/*
 * Groups a list of BrandEntity items under an OLetter string; the list is stored by reference,
 * null until set, and the fields are also public.
 */
package com.fenravex.pojo;

import java.util.List;

public class GroupBrandItem {
	public String OLetter;
	public List<BrandEntity> BrandItems;
	public String getOLetter() {
		return OLetter;
	}
	public void setOLetter(String oLetter) {
		OLetter = oLetter;
	}
	public List<BrandEntity> getBrandItems() {
		return BrandItems;
	}
	public void setBrandItems(List<BrandEntity> brandItems) {
		BrandItems = brandItems;
	}
}
