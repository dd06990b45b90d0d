/*
 * Pairs a MessageStatus with a list of NewsEntity results as one serializable reply. Both start
 * null, so a list that was never set is distinct from an empty list.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;
import java.util.List;

public class SearchNewsByKeywordResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	//状态信息
	private MessageStatus resultStatus;
	//返回数据
	private List<NewsEntity> resultData;
	public MessageStatus getResultStatus() {
		return resultStatus;
	}
	public void setResultStatus(MessageStatus resultStatus) {
		this.resultStatus = resultStatus;
	}
	public List<NewsEntity> getResultData() {
		return resultData;
	}
	public void setResultData(List<NewsEntity> resultData) {
		this.resultData = resultData;
	}
	
}
