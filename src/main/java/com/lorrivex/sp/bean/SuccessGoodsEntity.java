/*
 * One goods line reported after a successful destroy or activate: name, code type, specification
 * and quantity, all as strings.
 */
package com.lorrivex.sp.bean;

/**
 * 消码/激活成功的商品
 */
public class SuccessGoodsEntity {

	private String goodsName; // 商品名称
	/**
	 * The type is text, so match "0" with equals; a value such as " 0" does not match.
	 */
	private String ccType; // 彩码类型，"0"显示规格
	private String spec; // 规格
	/**
	 * The quantity is text as well and must be parsed before any arithmetic.
	 */
	private String number; // 数量

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getCcType() {
		return ccType;
	}

	public void setCcType(String ccType) {
		this.ccType = ccType;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public String toString() {
		return "SuccessGoodsEntity [goodsName=" + goodsName
				+ ", ccType=" + ccType
				+ ", spec=" + spec
				+ ", number=" + number + "]";
	}
}
