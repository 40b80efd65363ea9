package com.fenravex.pojo;

/**
 * A coupon category (markers SP01, SP02) with its alias and one page of its coupons.
 */
public class YHQ_CommodityCategory extends BaseCategory {
	private String CategoryAlias;// 别名
	private YHQ_PagedCommodityItems PagedItemsList;// 本页优惠券

	public String getCategoryAlias() {
		return CategoryAlias;
	}

	public YHQ_PagedCommodityItems getPagedItemsList() {
		return PagedItemsList;
	}
}
