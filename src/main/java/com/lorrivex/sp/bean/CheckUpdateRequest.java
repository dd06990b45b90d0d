/*
 * Request body whose only content is the current date as a string.
 */
package com.lorrivex.sp.bean;

/**
 * 检查更新请求
 */
public class CheckUpdateRequest {

	private String date; // 当前日期 yyyyMMdd

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
