/*
 * Reply pairing a MessageStatus in resultMessage with a SuccessGoodsListEntity in resultData.
 * toString nests the inner object's text, giving for example SuccessGoodsResponse
 * [resultMessage=..., resultData=SuccessGoodsListEntity [ccGoodsList=null]].
 */
package com.lorrivex.sp.bean;

public class SuccessGoodsResponse {
	
	private MessageStatus resultMessage ;
	
	private SuccessGoodsListEntity  resultData;

	@Override
	public String toString() {
		return "SuccessGoodsResponse [resultMessage=" + resultMessage
				+ ", resultData=" + resultData + "]";
	}

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public SuccessGoodsListEntity getResultData() {
		return resultData;
	}

	public void setResultData(SuccessGoodsListEntity resultData) {
		this.resultData = resultData;
	}
	
}
