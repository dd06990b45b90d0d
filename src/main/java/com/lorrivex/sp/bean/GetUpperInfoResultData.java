/*
 * Result describing an upstream enterprise: its name, goods type and origin, a list of extra
 * key-value properties and a list of qualification records.
 */
package com.lorrivex.sp.bean;

import java.util.List;

/**
 * 上游企业信息
 */
public class GetUpperInfoResultData {

	/**
	 * Strings start as "", but both lists start null, so check them before iterating.
	 */
	private String name = ""; // 名称
	private String goodsType = ""; // 商品类型
	private String origin = ""; // 产地
	/**
	 * The setter stores the caller's list reference without copying it.
	 */
	private List<UpperPropertyInfo> propertyInfoList; // 其他属性
	private List<QualityInfo> lstQualification; // 资质

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public List<UpperPropertyInfo> getPropertyInfoList() {
		return propertyInfoList;
	}

	public void setPropertyInfoList(List<UpperPropertyInfo> propertyInfoList) {
		this.propertyInfoList = propertyInfoList;
	}

	public List<QualityInfo> getLstQualification() {
		return lstQualification;
	}

	public void setLstQualification(List<QualityInfo> lstQualification) {
		this.lstQualification = lstQualification;
	}
}
