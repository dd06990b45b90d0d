/*
 * Pairs a MessageStatus outcome with GetUpperInfoResultData and is Serializable with a fixed
 * version id. The inline no-arg constructor leaves both fields null until they are set.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class GetUpperInfoResponse implements Serializable{
	 
	private static final long serialVersionUID = 6164023669478433393L;
	private MessageStatus resultMessage;
	private GetUpperInfoResultData resultData;
	
	public GetUpperInfoResponse(){}

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public GetUpperInfoResultData getResultData() {
		return resultData;
	}

	public void setResultData(GetUpperInfoResultData resultData) {
		this.resultData = resultData;
	}
}
