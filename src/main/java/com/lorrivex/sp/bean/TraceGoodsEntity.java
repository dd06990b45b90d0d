/*
 * Trace view of a goods item: its name, which starts as "", and a TraceGoodsExt that stays null
 * until set.
 */
package com.lorrivex.sp.bean;

/**
 * 商品基本信息
 */
public class TraceGoodsEntity {

	private String name = ""; // 商品名称
	private TraceGoodsExt goodsExt; // 商品扩展信息

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TraceGoodsExt getGoodsExt() {
		return goodsExt;
	}

	public void setGoodsExt(TraceGoodsExt goodsExt) {
		this.goodsExt = goodsExt;
	}
}
