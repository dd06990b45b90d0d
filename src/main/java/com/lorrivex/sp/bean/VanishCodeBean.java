/*
 * Pairs a bills number with a status string, both null until set. toString prints VanishCodeBean
 * [billsNo=..., status=...] and shows a null field as the text null.
 */
package com.lorrivex.sp.bean;

public class VanishCodeBean {
	private String billsNo;
	private String status;
	@Override
	public String toString() {
		return "VanishCodeBean [billsNo=" + billsNo + ", status=" + status + "]";
	}
	public String getBillsNo() {
		return billsNo;
	}
	public void setBillsNo(String billsNo) {
		this.billsNo = billsNo;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
