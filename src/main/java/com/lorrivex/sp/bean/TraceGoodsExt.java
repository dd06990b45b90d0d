/*
 * Extended trace data for a goods item: lot number, production date, origin, shelf life with its
 * unit code, brand, a list of extra properties and a list of quarantine reports. Strings start as
 * "", but both lists start null and must be checked before iterating.
 */
package com.lorrivex.sp.bean;

import java.util.List;

/**
 * 商品扩展信息
 */
public class TraceGoodsExt {

	private String productionLotNo = ""; // 生产批号
	private String productionDate = ""; // 生产日期
	private String origin = ""; // 产地
	/**
	 * A bare amount whose meaning depends on productShelfUnit; for example "18" with unit "002"
	 * means eighteen months, so read the two fields together.
	 */
	private String shelfLife = ""; // 保质期
	/**
	 * Unit codes keep their leading zeros, so compare them as strings, not as parsed ints.
	 */
	private String productShelfUnit = ""; // 保质期单位 001年 002月 003天
	private String brand = ""; // 品牌
	/**
	 * GoodPropertyInfo adds nothing to CompanyPropertyInfo, so each entry has the same key and
	 * value fields.
	 */
	private List<GoodPropertyInfo> propertyInfoList; // 其他属性
	private List<QuarantineInfo> quarantineInfoList; // 检疫报告

	public String getProductionLotNo() {
		return productionLotNo;
	}

	public void setProductionLotNo(String productionLotNo) {
		this.productionLotNo = productionLotNo;
	}

	public String getProductionDate() {
		return productionDate;
	}

	public void setProductionDate(String productionDate) {
		this.productionDate = productionDate;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getShelfLife() {
		return shelfLife;
	}

	public void setShelfLife(String shelfLife) {
		this.shelfLife = shelfLife;
	}

	public String getProductShelfUnit() {
		return productShelfUnit;
	}

	public void setProductShelfUnit(String productShelfUnit) {
		this.productShelfUnit = productShelfUnit;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public List<GoodPropertyInfo> getPropertyInfoList() {
		return propertyInfoList;
	}

	public void setPropertyInfoList(List<GoodPropertyInfo> propertyInfoList) {
		this.propertyInfoList = propertyInfoList;
	}

	public List<QuarantineInfo> getQuarantineInfoList() {
		return quarantineInfoList;
	}

	public void setQuarantineInfoList(List<QuarantineInfo> quarantineInfoList) {
		this.quarantineInfoList = quarantineInfoList;
	}
}
