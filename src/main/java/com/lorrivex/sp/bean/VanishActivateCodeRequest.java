/*
 * Request entry carrying a bills number, company id, type, creation time, a list of ccNos and a
 * vipCardNo. VanishCodeRequestBean collects several of these in one list.
 */
package com.lorrivex.sp.bean;

import java.util.List;

public class VanishActivateCodeRequest {
	
	private String billsNo ;
	private String companyId;
	private String type;
	/**
	 * createTime is a primitive long, so an unset value reads as 0 rather than null, unlike the
	 * String fields.
	 */
	private long createTime;
	/**
	 * The list is kept by reference: setCcNos stores the caller's list and getCcNos returns that
	 * same list, so a change made on either side shows on the other.
	 */
	private List<String>   ccNos;
	private String vipCardNo;
	
	
	public String getVipCardNo() {
		return vipCardNo;
	}
	public void setVipCardNo(String vipCardNo) {
		this.vipCardNo = vipCardNo;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getBillsNo() {
		return billsNo;
	}
	public void setBillsNo(String billsNo) {
		this.billsNo = billsNo;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public List<String> getCcNos() {
		return ccNos;
	}
	public void setCcNos(List<String> ccNos) {
		this.ccNos = ccNos;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
