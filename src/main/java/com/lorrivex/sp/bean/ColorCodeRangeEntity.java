/*
 * Describes one range of code numbers by its start and end values plus a delete flag, all kept as
 * strings.
 */
package com.lorrivex.sp.bean;

/**
 * 彩码区间
 */
public class ColorCodeRangeEntity {

	/**
	 * The no-arg constructor leaves every field null, so instances built this way must be filled
	 * through the setters.
	 */
	public ColorCodeRangeEntity() {
	}

	/**
	 * Stores the three values as given, without checking the order or format of the bounds.
	 */
	public ColorCodeRangeEntity(String ccNoFrom, String ccNoTo, String deleteFlg) {
		this.ccNoFrom = ccNoFrom;
		this.ccNoTo = ccNoTo;
		this.deleteFlg = deleteFlg;
	}

	private String ccNoFrom;

	private String ccNoTo;

	private String deleteFlg;

	@Override
	public String toString() {
		return "ColorCodeRangeEntity [ccNoFrom=" + ccNoFrom + ", ccNoTo=" + ccNoTo + ", deleteFlg=" + this.deleteFlg
				+ "]";
	}

	public String getCcNoFrom() {
		return ccNoFrom;
	}

	public void setCcNoFrom(String ccNoFrom) {
		this.ccNoFrom = ccNoFrom;
	}

	public String getCcNoTo() {
		return ccNoTo;
	}

	public void setCcNoTo(String ccNoTo) {
		this.ccNoTo = ccNoTo;
	}

	public String getDeleteFlg() {
		return deleteFlg;
	}

	public void setDeleteFlg(String deleteFlg) {
		this.deleteFlg = deleteFlg;
	}

}
