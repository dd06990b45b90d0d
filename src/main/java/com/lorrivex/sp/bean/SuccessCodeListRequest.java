/*
 * Request carrying a single billsNo string, which is null until it is set.
 */
package com.lorrivex.sp.bean;

public class SuccessCodeListRequest {
	private String billsNo;

	public String getBillsNo() {
		return billsNo;
	}

	public void setBillsNo(String billsNo) {
		this.billsNo = billsNo;
	}
	
}
