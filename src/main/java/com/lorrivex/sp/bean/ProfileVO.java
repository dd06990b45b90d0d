/*
 * Company introduction details: address, landline, fax, website and free-text profile. Each is a
 * String that starts as "", so getters on a new instance return "" rather than null.
 */
package com.lorrivex.sp.bean;

/**
 * 公司介绍
 */
public class ProfileVO {

	/**
	 * The field and its accessors use the spelling adress; renaming them changes the JavaBeans
	 * property name.
	 */
	private String adress = ""; // 地址
	private String telephone = ""; // 固定电话
	private String faxNumber = ""; // 传真
	private String website = ""; // 网站
	private String profile = ""; // 其他介绍

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}
}
