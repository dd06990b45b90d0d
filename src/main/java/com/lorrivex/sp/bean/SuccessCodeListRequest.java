package com.lorrivex.sp.bean;

public class SuccessCodeListRequest {
	/**
	 * Starts null, and nothing here checks the bill number's format.
	 */
	private String billsNo;

	public String getBillsNo() {
		return billsNo;
	}

	public void setBillsNo(String billsNo) {
		this.billsNo = billsNo;
	}
	
}
