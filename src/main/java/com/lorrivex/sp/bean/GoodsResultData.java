/*
 * Pairs the scanned goods with the list of companies along its trace chain; both references stay
 * null until set.
 */
package com.lorrivex.sp.bean;

import java.util.List;

/**
 * 商品追溯信息：商品及其追溯链上的企业
 */
public class GoodsResultData {

	private Goods goods; // 商品
	private List<Company> lstCompany; // 企业列表

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public List<Company> getLstCompany() {
		return lstCompany;
	}

	public void setLstCompany(List<Company> lstCompany) {
		this.lstCompany = lstCompany;
	}
}
