/*
 * Wraps an ArrayList of SuccessGoodsEntity under ccGoodsList. toString relies on the list's own
 * toString, which prints the elements inside brackets, or null if no list was set.
 */
package com.lorrivex.sp.bean;

import java.util.ArrayList;

public class SuccessGoodsListEntity {
	
	private ArrayList<SuccessGoodsEntity> ccGoodsList;

	@Override
	public String toString() {
		return "SuccessGoodsListEntity [ccGoodsList=" + ccGoodsList + "]";
	}

	public ArrayList<SuccessGoodsEntity> getCcGoodsList() {
		return ccGoodsList;
	}

	public void setCcGoodsList(ArrayList<SuccessGoodsEntity> ccGoodsList) {
		this.ccGoodsList = ccGoodsList;
	}
	
}
