/*
 * Pairs the MessageStatus outcome with a CompanyInfo, and also declares GoodsVO, the goods entry
 * type that CompanyInfo lists. It is Serializable with a fixed version id.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class CompanyDetailResponse implements Serializable {

	private static final long serialVersionUID = -5046546172698493167L;

	private MessageStatus resultMessage;//处理结果

	private CompanyInfo resultData;//公司信息

	public MessageStatus getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(MessageStatus resultMessage) {
		this.resultMessage = resultMessage;
	}

	public CompanyInfo getResultData() {
		return resultData;
	}

	public void setResultData(CompanyInfo resultData) {
		this.resultData = resultData;
	}




	/**
	 * GoodsVO is an inner (non-static) class, so creating one with new requires an enclosing
	 * CompanyDetailResponse instance; other classes refer to it as CompanyDetailResponse.GoodsVO.
	 */
	public class  GoodsVO{
		/**
		 * Each GoodsVO string starts as "", so the getters return empty strings, not null, until a
		 * setter stores null.
		 */
		private String id="";    //商品ID
		private String name="";    //商品名称
		private String imgCompressUrl="";    //商品公司压缩的二维码
		private String imgFullUrl="";    //商品公司全尺寸的二维码

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImgCompressUrl() {
			return imgCompressUrl;
		}

		public void setImgCompressUrl(String imgCompressUrl) {
			this.imgCompressUrl = imgCompressUrl;
		}

		public String getImgFullUrl() {
			return imgFullUrl;
		}

		public void setImgFullUrl(String imgFullUrl) {
			this.imgFullUrl = imgFullUrl;
		}
	}


}
