/*
 * Pairs a MessageStatus outcome with GetGoodsInfoResultDate, which in turn wraps one
 * TraceGoodsEntity. Reaching the goods therefore takes two getters, and either can return null.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

/**
 * 商品信息服务返回
 */
public class GetGoodsInfoResponse implements Serializable {

	private static final long serialVersionUID = 422774743111417610L;

	private MessageStatus resultMessage;

	private GetGoodsInfoResultDate resultData;

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public GetGoodsInfoResultDate getResultData() {
		return resultData;
	}

	public void setResultData(GetGoodsInfoResultDate resultData) {
		this.resultData = resultData;
	}
}
