/*
 * Splits SoldCouponItem entries into unused and used lists, each stored by reference and null
 * until set; nothing here moves an item between lists or checks that an item sits in only one.
 */
package com.fenravex.pojo;

import java.util.List;

public class MySoldCouponItems {
	private List<SoldCouponItem> UnUseItems;
	private List<SoldCouponItem> UsedItems;

	public List<SoldCouponItem> getUnUseItems() {
		return UnUseItems;
	}

	public void setUnUseItems(List<SoldCouponItem> unUseItems) {
		UnUseItems = unUseItems;
	}

	public List<SoldCouponItem> getUsedItems() {
		return UsedItems;
	}

	public void setUsedItems(List<SoldCouponItem> usedItems) {
		UsedItems = usedItems;
	}
}
