/*
 * One points-earning purchase: the outlet, the points gained and the buy time. All three are
 * strings that start as "", so getters return no null unless a setter stores one.
 */
package com.lorrivex.sp.bean;

/**
 * 积分订单
 */
public class OrderPointInfo {

	private String outletName = ""; // 门店名称
	private String realGainPoint = ""; // 获得积分
	private String buyTime = ""; // 购买时间

	public String getOutletName() {
		return outletName;
	}

	public void setOutletName(String outletName) {
		this.outletName = outletName;
	}

	public String getRealGainPoint() {
		return realGainPoint;
	}

	public void setRealGainPoint(String realGainPoint) {
		this.realGainPoint = realGainPoint;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
}
