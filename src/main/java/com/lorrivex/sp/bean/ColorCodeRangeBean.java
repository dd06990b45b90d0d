/*
 * Holds a return time and the list of code ranges (ColorCodeRangeEntity) that
 * ColorCodeRangeResponse carries as its result data.
 */
package com.lorrivex.sp.bean;

import java.util.List;

public class ColorCodeRangeBean {

	/**
	 * This is a primitive long, so it reads as 0 until set.
	 */
	private long returnTime;

	/**
	 * Stays null until set; toString then prints "null" rather than failing.
	 */
	private List<ColorCodeRangeEntity> ccSectionList;

	@Override
	public String toString() {
		return "ColorCodeRangeBean [returnTime=" + returnTime + ", ccSectionList=" + ccSectionList + "]";
	}

	public long getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(long returnTime) {
		this.returnTime = returnTime;
	}

	public List<ColorCodeRangeEntity> getCcSectionList() {
		return ccSectionList;
	}

	public void setCcSectionList(List<ColorCodeRangeEntity> ccSectionList) {
		this.ccSectionList = ccSectionList;
	}

}
