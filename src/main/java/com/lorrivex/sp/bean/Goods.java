/*
 * Basic goods data returned by a scan: code number, scan time, category, name, origin, production
 * date, price, full and compressed image URLs, shelf-life expiry, remaining days and code status.
 * Every field is a String that starts as "", so a newly built instance returns no nulls from its
 * getters. The class is Serializable, so instances can be written out and read back whole.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

/**
 * 扫码得到的商品基本信息
 */
public class Goods implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized Goods readable after compatible changes; changing
	 * it makes older serialized objects fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -167905516477501043L;
	private String ccNo = ""; // 彩码编号
	private String scanDate = ""; // 扫描时间
	private String categoryId = ""; // 分类ID
	private String name = ""; // 商品名称
	private String origin = ""; // 产地
	private String produceDate = ""; // 生产日期
	/**
	 * Price is kept as text in the form received; parse it before any arithmetic.
	 */
	private String uniformPrice = ""; // 统一价格
	private String imgUrl = ""; // 商品图片
	private String compressImgUrl = ""; // 商品压缩图片
	private String shelfLifeExpDate = ""; // 保质期到期日
	/**
	 * Remaining days is also text; "" is the untouched default, not zero.
	 */
	private String remainingDays = ""; // 剩余天数
	/**
	 * Status is a string code; compare it with equals("102"), not ==, because strings built at
	 * runtime are separate objects.
	 */
	private String ccStatus = ""; // 彩码状态，102 已消码

	public String getCcNo() {
		return ccNo;
	}

	public void setCcNo(String ccNo) {
		this.ccNo = ccNo;
	}

	public String getScanDate() {
		return scanDate;
	}

	public void setScanDate(String scanDate) {
		this.scanDate = scanDate;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getProduceDate() {
		return produceDate;
	}

	public void setProduceDate(String produceDate) {
		this.produceDate = produceDate;
	}

	public String getUniformPrice() {
		return uniformPrice;
	}

	public void setUniformPrice(String uniformPrice) {
		this.uniformPrice = uniformPrice;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCompressImgUrl() {
		return compressImgUrl;
	}

	public void setCompressImgUrl(String compressImgUrl) {
		this.compressImgUrl = compressImgUrl;
	}

	public String getShelfLifeExpDate() {
		return shelfLifeExpDate;
	}

	public void setShelfLifeExpDate(String shelfLifeExpDate) {
		this.shelfLifeExpDate = shelfLifeExpDate;
	}

	public String getRemainingDays() {
		return remainingDays;
	}

	public void setRemainingDays(String remainingDays) {
		this.remainingDays = remainingDays;
	}

	public String getCcStatus() {
		return ccStatus;
	}

	public void setCcStatus(String ccStatus) {
		this.ccStatus = ccStatus;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order for logging.
		return "Goods [ccNo=" + ccNo
				+ ", scanDate=" + scanDate
				+ ", categoryId=" + categoryId
				+ ", name=" + name
				+ ", origin=" + origin
				+ ", produceDate=" + produceDate
				+ ", uniformPrice=" + uniformPrice
				+ ", imgUrl=" + imgUrl
				+ ", compressImgUrl=" + compressImgUrl
				+ ", shelfLifeExpDate=" + shelfLifeExpDate
				+ ", remainingDays=" + remainingDays
				+ ", ccStatus=" + ccStatus + "]";
	}
}
