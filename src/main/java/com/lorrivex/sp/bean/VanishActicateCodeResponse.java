/*
 * Reply pairing a MessageStatus with a Billses value in resultData, both null until set. toString
 * prints each one with its own toString inside VanishActicateCodeResponse [...].
 */
package com.lorrivex.sp.bean;

public class VanishActicateCodeResponse {
	private MessageStatus resultMessage ;
	private Billses  resultData;
	@Override
	public String toString() {
		return "VanishActicateCodeResponse [resultMessage=" + resultMessage
				+ ", resultData=" + resultData + "]";
	}
	public MessageStatus getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}
	public Billses getResultData() {
		return resultData;
	}
	public void setResultData(Billses resultData) {
		this.resultData = resultData;
	}
	
}
