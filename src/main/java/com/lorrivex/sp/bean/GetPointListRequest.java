/*
 * Paged query for a member's points list, keyed by the card number and a request time string.
 */
package com.lorrivex.sp.bean;

/**
 * 积分列表请求
 */
public class GetPointListRequest {

	/**
	 * The page fields are primitive ints and default to 0 when unset, while the unset string
	 * fields stay null.
	 */
	private int pageNo; // 页码
	private int pageSize; // 每页条数
	private String vipCardNo; // 会员卡号
	private String requestTime; // 请求时间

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

	public String getVipCardNo() {
		return vipCardNo;
	}

	public void setVipCardNo(String vipCardNo) {
		this.vipCardNo = vipCardNo;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}
}
