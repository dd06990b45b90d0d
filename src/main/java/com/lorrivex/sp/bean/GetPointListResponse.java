/*
 * Pairs a MessageStatus outcome with a GetPointListResultDate holding a page of OrderPointInfo
 * entries. Both fields stay null after the no-arg constructor until the setters run.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class GetPointListResponse implements Serializable{
	
	private static final long serialVersionUID = -2387748440100261416L;
	private MessageStatus resultMessage;
	private GetPointListResultDate resultData;
	
	public GetPointListResponse(){
		
	}

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public GetPointListResultDate getResultData() {
		return resultData;
	}

	public void setResultData(GetPointListResultDate resultData) {
		this.resultData = resultData;
	}
}
