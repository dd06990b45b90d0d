package com.lorrivex.sp.bean;

import java.io.Serializable;

public class CcNoCategoryResponse implements Serializable {

	private static final long serialVersionUID = -7742200129561823307L;

	private MessageStatus resultMessage;//后台处理结果

	private CcNoCategoryResultData resultData;

	@Override
	public String toString() {
		// The printed label is CategoryResponse, so log lines from this class carry that name.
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
	 * Exposes the serialization version. Changing the constant stops earlier serialized instances
	 * from being read back.
	 */
	public static long getSerialversionuid() {

		return serialVersionUID;
	}

}
