/*
 * Groups a code number, a company ID and name, and full and compressed image URLs, all set
 * together through the five-argument constructor.
 */
package com.lorrivex.sp.bean;

/**
 * This class has no getters or setters, so its fields are reachable only through the constructor
 * and toString.
 */
public class CompanyEntity {

	private String ccNo;
	private String companyId;
	private String companyName;
	private String imgUrl;
	private String imgCompressUrl;

	/**
	 * Leaves every field null; toString then prints null for each one.
	 */
	public CompanyEntity() {
	}

	public CompanyEntity(String ccNo, String companyId, String companyName, String imgUrl, String imgCompressUrl) {
		this.ccNo = ccNo;
		this.companyId = companyId;
		this.companyName = companyName;
		this.imgUrl = imgUrl;
		this.imgCompressUrl = imgCompressUrl;
	}

	@Override
	public String toString() {
		return "CompanyEntity [ccNo=" + ccNo + ", companyId=" + companyId + ", companyName=" + companyName
				+ ", imgUrl=" + imgUrl + ", imgCompressUrl=" + imgCompressUrl
				+ "]";
	}

}
