/*
 * Response to an image upload: the processing status and the resulting URL as one string.
 */
package com.lorrivex.sp.bean;

/**
 * 上传图片返回
 */
public class UpLoadingResponse {

	private MessageStatus resultMessage; // 处理结果
	private String resultData; // 图片URL

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getResultData() {
		return resultData;
	}

	public void setResultData(String resultData) {
		this.resultData = resultData;
	}

	@Override
	public String toString() {
		// Embeds resultMessage through its own toString, so the status fields print inline; a null
		// message prints as null.
		return "UpLoadingResponse [resultMessage=" + resultMessage
				+ ", resultData=" + resultData + "]";
	}
}
