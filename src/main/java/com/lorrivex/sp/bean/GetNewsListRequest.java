/*
 * Paged news-list query. categoryId is a boxed Long so it can stay null, which marks the home-page
 * case.
 */
package com.lorrivex.sp.bean;

/**
 * 获取新闻列表请求（不带 categoryId 为首页）
 */
public class GetNewsListRequest {

	private Long categoryId; // 分类ID
	/**
	 * pageNo and pageSize are primitive ints, so each is 0 when never set.
	 */
	private int pageNo; // 页码
	private int pageSize; // 每页条数

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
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
