package com.lorrivex.sp.bean;

import java.io.Serializable;
import java.util.List;

public class GetPointListResultDate implements Serializable{

	private static final long serialVersionUID = 607972820298806984L;
	/**
	 * requestTime is text defaulting to "", and totalPage defaults to 0.
	 */
	private String requestTime = "";
	private int totalPage = 0;
	/**
	 * Null until set, so an empty result may arrive as null rather than as an empty list.
	 */
	private List<OrderPointInfo> orderPointList;

	public GetPointListResultDate(){
	}
	
	public String getRequestTime() {
		return requestTime;
	}


	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}


	public int getTotalPage() {
		return totalPage;
	}


	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}


	public List<OrderPointInfo> getOrderPointList() {
		return orderPointList;
	}


	public void setOrderPointList(List<OrderPointInfo> orderPointList) {
		this.orderPointList = orderPointList;
	}
}
