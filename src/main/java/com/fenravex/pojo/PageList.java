package com.fenravex.pojo;

import java.util.List;

/**
 * One page of a paged list: the items, the page number, the number of pages and the
 * number of items on this page.
 */
public class PageList<T> {
	private List<T> DataList;// 数据
	private int PageIndex;// 当前页码
	private int TotalPageCount;// 总页数
	private int RealCount;// 本页条数

	public List<T> getDataList() {
		return DataList;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public int getTotalPageCount() {
		return TotalPageCount;
	}

	public int getRealCount() {
		return RealCount;
	}
}
