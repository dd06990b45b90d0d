/*
 * Pairs the MessageStatus outcome with a CheckUpdateRequestData that holds version information;
 * unlike several sibling response types, it is not Serializable.
 */
package com.lorrivex.sp.bean;

public class CheckUpdateResponse {
	private MessageStatus resultMessage;//后台返回结果
	private CheckUpdateRequestData resultData;//更新信息

	/**
	 * String concatenation renders null fields as "null", so this does not throw when the response
	 * is empty.
	 */
	@Override
	public String toString() {
		return "CheckUpdateResponse [resultMessage=" + resultMessage + ", resultData=" + resultData + "]";
	}

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public CheckUpdateRequestData getResultData() {
		return resultData;
	}

	public void setResultData(CheckUpdateRequestData resultData) {
		this.resultData = resultData;
	}

}
