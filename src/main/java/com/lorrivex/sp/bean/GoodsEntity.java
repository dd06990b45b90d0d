/*
 * One entry of the scan history: code number, name, scan time and a nested GoodsExt with price,
 * shelf life and compressed image.
 */
package com.lorrivex.sp.bean;

/**
 * 扫描历史中的商品
 */
public class GoodsEntity {

	private String ccNo; // 彩码编号
	private String name; // 商品名称
	private String scanDate; // 扫描时间
	/**
	 * Null until set, unlike the empty-string defaults used in Goods.
	 */
	private GoodsExt goodsExt; // 商品扩展信息

	public String getCcNo() {
		return ccNo;
	}

	public void setCcNo(String ccNo) {
		this.ccNo = ccNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScanDate() {
		return scanDate;
	}

	public void setScanDate(String scanDate) {
		this.scanDate = scanDate;
	}

	public GoodsExt getGoodsExt() {
		return goodsExt;
	}

	public void setGoodsExt(GoodsExt goodsExt) {
		this.goodsExt = goodsExt;
	}
}
