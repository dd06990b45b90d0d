/*
 * Pairs a MessageStatus outcome with GoodsResultData for one response and is Serializable with a
 * fixed version id. Both fields start null, so callers must check each one before use.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class GoodsTraceResponse implements Serializable{

	private static final long serialVersionUID = 5655002806517488359L;
	private MessageStatus resultMessage;
	private GoodsResultData resultData;
	
	public GoodsTraceResponse(){
		
	}

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public GoodsResultData getResultData() {
		return resultData;
	}

	public void setResultData(GoodsResultData resultData) {
		this.resultData = resultData;
	}
	

}
