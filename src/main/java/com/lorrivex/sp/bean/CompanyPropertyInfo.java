/*
 * One key and value pair describing a company, both strings that start empty; GoodPropertyInfo
 * reuses it unchanged for goods.
 */
package com.lorrivex.sp.bean;

/**
 * 公司属性（键值对）
 */
public class CompanyPropertyInfo {

	private String propertyKey = ""; // 属性名
	private String propertyValue = ""; // 属性值

	public String getPropertyKey() {
		return propertyKey;
	}

	public void setPropertyKey(String propertyKey) {
		this.propertyKey = propertyKey;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}
}
