/*
 * Holds one image URL with its pixel width and height as plain mutable fields, read and written
 * through getters and setters.
 */
package com.lorrivex.sp.bean;

/**
 * 彩码批次图片
 */
public class BatchCcImgInfoEntity {

	/**
	 * Starts as an empty string, so a new instance returns "" here until a setter stores something
	 * else.
	 */
	private String imgUrl = ""; // 图片URL
	private int imgWidth; // 图片宽度
	private int imgHeight; // 图片高度

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
}
