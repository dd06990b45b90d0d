/*
 * Reply pairing a MessageStatus with a TraceResultData. toString nests the inner value's own
 * toString, so printing this object also prints the goods and company entities inside it.
 */
package com.lorrivex.sp.bean;

public class TraceInfoBase {
	private MessageStatus resultMessage;

	private TraceResultData resultData;

	@Override
	public String toString() {
		return "TraceInfoBase [resultMessage=" + resultMessage
				+ ", resultData=" + resultData + "]";
	}

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public TraceResultData getResultData() {
		return resultData;
	}

	public void setResultData(TraceResultData resultData) {
		this.resultData = resultData;
	}

}
