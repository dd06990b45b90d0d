/*
 * Carries only the MessageStatus outcome of a request, with no result data field; its serialized
 * form is pinned by version id 1.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class ComplaintInnerResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private MessageStatus resultMessage;//后台返回的数据，其中包括成功/失败，返回结果

	public MessageStatus getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

}
