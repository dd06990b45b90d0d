/*
 * Request body naming the single code number to look up.
 */
package com.lorrivex.sp.bean;

/**
 * 商品信息请求
 */
public class GoodsRequest {

	private String ccNo; // 彩码编号

	public String getCcNo() {
		return ccNo;
	}

	public void setCcNo(String ccNo) {
		this.ccNo = ccNo;
	}
}
