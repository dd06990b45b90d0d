/*
 * Describes one enterprise on a trace chain: its identity, tier code, profile text, purchase and
 * shipping dates, code status and a list of processing records. The tier code places it in a layer
 * of the chain.
 */
package com.lorrivex.sp.bean;

import java.util.List;

/**
 * 追溯链上的企业（按 levelNo 分层）
 */
public class Company {

	/**
	 * All string fields start as "", so reading an unset one gives empty text rather than null.
	 * The list field has no such default and stays null until it is set.
	 */
	private String id = ""; // 公司ID
	private String name = ""; // 公司名称
	/**
	 * Tier codes are three-digit strings with leading zeros, so compare them as text; parsing
	 * "000" to an int gives 0 and loses the form.
	 */
	private String levelNo = ""; // 层级 000上游 001总代理 002产销体系 003加工厂 004经销商 005物流 006零售点
	private String profile = ""; // 公司简介
	private String purchaseDate = ""; // 进货日期
	private String shippingDate = ""; // 出货日期
	private String ccStatus = ""; // 彩码状态
	private List<ProcessesInfo> lstProcessesInfo; // 加工信息

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevelNo() {
		return levelNo;
	}

	public void setLevelNo(String levelNo) {
		this.levelNo = levelNo;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getShippingDate() {
		return shippingDate;
	}

	public void setShippingDate(String shippingDate) {
		this.shippingDate = shippingDate;
	}

	public String getCcStatus() {
		return ccStatus;
	}

	public void setCcStatus(String ccStatus) {
		this.ccStatus = ccStatus;
	}

	public List<ProcessesInfo> getLstProcessesInfo() {
		return lstProcessesInfo;
	}

	/**
	 * Stores the given list reference directly, so later changes the caller makes to that list
	 * show through the getter.
	 */
	public void setLstProcessesInfo(List<ProcessesInfo> lstProcessesInfo) {
		this.lstProcessesInfo = lstProcessesInfo;
	}
}
