/*
 * Pairs the MessageStatus outcome with a ColorCodeRangeBean that holds the returned ranges.
 */
package com.lorrivex.sp.bean;

public class ColorCodeRangeResponse {

	private MessageStatus resultMessage;//处理结果
	private ColorCodeRangeBean resultData;//彩码区间信息信息

	/**
	 * The explicit no-arg constructor leaves both fields null.
	 */
	public ColorCodeRangeResponse() {

	}

	/**
	 * Nests the toString of ColorCodeRangeBean, which in turn lists each range entity.
	 */
	@Override
	public String toString() {
		return "ColorCodeRangeResponse [resultMessage=" + resultMessage + ", resultData=" + resultData + "]";
	}

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public ColorCodeRangeBean getResultData() {
		return resultData;
	}

	public void setResultData(ColorCodeRangeBean resultData) {
		this.resultData = resultData;
	}

}
