/*
 * Holds one page of OrderPointInfo entries, together with the total page count and a request time
 * kept as a string.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;
import java.util.List;

public class GetPointListResultDate implements Serializable{

	private static final long serialVersionUID = 607972820298806984L;
	/**
	 * requestTime starts as "" and totalPage as 0, but orderPointList starts null, so callers must
	 * still check the list for null even though the counters have defaults.
	 */
	private String requestTime = "";
	private int totalPage = 0;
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
