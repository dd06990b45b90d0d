/*
 * Pairs a MessageStatus outcome with CcNoCategoryResultData for one response, and is Serializable
 * with a fixed version id.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class CcNoCategoryResponse implements Serializable {

	/**
	 * A fixed version id keeps serialized forms compatible; changing it makes previously
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -7742200129561823307L;

	private MessageStatus resultMessage;//后台处理结果

	private CcNoCategoryResultData resultData;

	@Override
	public String toString() {
		return "CategoryResponse [resultMessage=" + resultMessage + ", resultData=" + resultData + "]";
	}

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public CcNoCategoryResultData getResultData() {
		return resultData;
	}

	public void setResultData(CcNoCategoryResultData resultData) {
		this.resultData = resultData;
	}

	/**
	 * Static accessor that returns the serialVersionUID constant.
	 */
	public static long getSerialversionuid() {

		return serialVersionUID;
	}

}
