/*
 * Response to a member login, pairing the returned ResultData with the MessageStatus that reports
 * whether processing succeeded.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

/**
 * 会员登录返回bean
 */
public class MemberResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; check resultMessage before reading it.
	 */
	private ResultData resultData;
	//状态信息
	private MessageStatus resultMessage;
	
	public ResultData getResultData() {
		return resultData;
	}
	public void setResultData(ResultData resultData) {
		this.resultData = resultData;
	}
	public MessageStatus getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}
}
