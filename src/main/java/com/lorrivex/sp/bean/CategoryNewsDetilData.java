/*
 * Carries one page of news results: page counters, the selected category, the category list,
 * regular and pinned news lists, and a request time. The defaults and setters keep the page
 * counters and category id from ever reading as null, while the lists and request time may be
 * null.
 */
package com.lorrivex.sp.bean;

import java.util.List;

public class CategoryNewsDetilData {
	private Integer totalPage = 0;// 总页数
	private Integer currentPage = 0;// 当前页
	private Long categoryId = new Long(0L);// 当前分类
	private List<NewsCategoryEntity> lstCategory;// 分类列表

	private List<NewsEntity> lstDetail;// 新闻列表
	private List<NewsEntity> topDetail;// 置顶新闻
	/**
	 * Unlike the counters, requestTime has no default and its setter accepts null.
	 */
	private Long requestTime;// 请求时间

	public Integer getTotalPage() {
		return totalPage;
	}

	/**
	 * A null argument is stored as 0, so getTotalPage never returns null; for example,
	 * setTotalPage(null) followed by getTotalPage() gives 0.
	 */
	public void setTotalPage(Integer totalPage) {
		if (totalPage == null) {
			this.totalPage = 0;
		} else {
			this.totalPage = totalPage;
		}
	}

	public Integer getCurrentPage() {
		return currentPage;
	}

	/**
	 * Follows the same null-to-zero rule as setTotalPage.
	 */
	public void setCurrentPage(Integer currentPage) {
		if (currentPage == null) {
			this.currentPage = 0;
		} else {
			this.currentPage = currentPage;
		}
	}

	public Long getCategoryId() {
		return categoryId;
	}

	/**
	 * Null becomes a Long of 0, so callers can unbox the result without a null check.
	 */
	public void setCategoryId(Long categoryId) {
		if (categoryId == null) {
			this.categoryId = new Long(0);
		} else {
			this.categoryId = categoryId;
		}

	}

	public List<NewsCategoryEntity> getLstCategory() {
		return lstCategory;
	}

	public void setLstCategory(List<NewsCategoryEntity> lstCategory) {
		this.lstCategory = lstCategory;
	}

	public List<NewsEntity> getLstDetail() {
		return lstDetail;
	}

	public void setLstDetail(List<NewsEntity> lstDetail) {
		this.lstDetail = lstDetail;
	}

	public Long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(Long requestTime) {
		this.requestTime = requestTime;
	}

	public List<NewsEntity> getTopDetail() {
		return topDetail;
	}

	public void setTopDetail(List<NewsEntity> topDetail) {
		this.topDetail = topDetail;
	}

}
