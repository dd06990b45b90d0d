package com.lorrivex.sp.bean;

public class VanishActicateCodeResponse {
	private MessageStatus resultMessage ;
	/**
	 * Starts null and is replaced wholesale by the setter.
	 */
	private Billses  resultData;
	/**
	 * Uses the toString of Billses and MessageStatus, and an unset part prints as "null".
	 */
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
