/*
 * Keyword search over news with paging; it takes a keyword where GetNewsListRequest takes a
 * category, and the page fields default to 0.
 */
package com.lorrivex.sp.bean;

/**
 * 按关键字搜索新闻请求
 */
public class SearchNewsListRequest {

	private String keyword; // 关键字
	private int pageNo; // 页码
	private int pageSize; // 每页条数

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
