/*
 * Carries a company id and a request time; companyId starts null and requestTime starts at 0.
 */
package com.lorrivex.sp.bean;

/**
 * 更新彩码请求数据
 */
public class ColorCodeRangeRequest {

	private String companyId;

	/**
	 * This is a primitive long, so an unset time reads as 0, never null.
	 */
	private long requestTime;


	@Override
	public String toString() {
		return "ColorCodeRangeRequest [companyId=" + companyId + ", requestTime=" + requestTime + "]";
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

}
