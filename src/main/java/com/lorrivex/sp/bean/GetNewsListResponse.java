/*
 * Pairs a MessageStatus outcome with a CategoryNewsDetilData page. The page counters and category
 * id in that page are null-safe, but its lists and request time may be null.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class GetNewsListResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private MessageStatus resultMessage;
	private CategoryNewsDetilData resultData;

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public CategoryNewsDetilData getResultData() {
		return resultData;
	}

	public void setResultData(CategoryNewsDetilData resultData) {
		this.resultData = resultData;
	}

}
