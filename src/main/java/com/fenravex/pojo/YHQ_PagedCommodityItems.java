package com.fenravex.pojo;

/**
 * One page of the coupons of a category (YHQ_CommodityCategory.PagedItemsList).
 */
public class YHQ_PagedCommodityItems extends PageList<YHQ_CommodityItem> {
}
