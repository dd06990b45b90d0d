/*
 * Response holding the processing status and an array of image URLs; the array is stored and
 * returned by reference and is null until set.
 */
package com.lorrivex.sp.bean;

/**
 * 积分轮播图返回
 */
public class GetPointImgResponse {

	private MessageStatus resultMessage; // 处理结果
	private String[] resultData; // 图片URL

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String[] getResultData() {
		return resultData;
	}

	public void setResultData(String[] resultData) {
		this.resultData = resultData;
	}
}
