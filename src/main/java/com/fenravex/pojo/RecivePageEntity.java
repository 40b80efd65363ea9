package com.fenravex.pojo;

/**
 * The Data of a paged content request (CMS01, CMS03, CMS05, IS01...): page number, page
 * size, and either the category's English name or a keyword such as a road id.
 */
public class RecivePageEntity {
	private String CategoryEnName;// 分类英文名
	private int PageIndex;// 页码
	private int PageSize;// 每页条数
	private String Keyword;// 关键字

	public void setCategoryEnName(String categoryEnName) {
		CategoryEnName = categoryEnName;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setKeyword(String keyword) {
		Keyword = keyword;
	}
}
