/*
 * Carries the classification of a scanned code: a flag choosing special or batch handling, the URL
 * for that case, a category ID, and a result type choosing between goods and an H5 page. Each of
 * these values is a string code, so compare it with equals, not as a number.
 */
package com.lorrivex.sp.bean;

/**
 * 彩码分类结果
 */
public class CcNoCategoryResultData {

	private String specialFlag; // "1"特殊码 "2"批次码
	private String specialUrl; // 特殊码/批次码的URL
	private String categoryId; // 分类ID
	private String resultType; // "0"商品 "3"H5页面

	public String getSpecialFlag() {
		return specialFlag;
	}

	public void setSpecialFlag(String specialFlag) {
		this.specialFlag = specialFlag;
	}

	public String getSpecialUrl() {
		return specialUrl;
	}

	public void setSpecialUrl(String specialUrl) {
		this.specialUrl = specialUrl;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	@Override
	public String toString() {
		// Prints every field for logging; a field that was never set shows as the text null.
		return "CcNoCategoryResultData [specialFlag=" + specialFlag
				+ ", specialUrl=" + specialUrl
				+ ", categoryId=" + categoryId
				+ ", resultType=" + resultType + "]";
	}
}
