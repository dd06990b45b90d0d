/*
 * Holds a result type string alongside a GoodsEntity and a CompanyEntity, each null until set.
 * Nothing here links which entity is filled to the value of resultType.
 */
package com.lorrivex.sp.bean;

public class TraceResultData {
	
	private String resultType;

	private GoodsEntity goodsEntity;

	private CompanyEntity  companyEntity;



	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public GoodsEntity getGoodsEntity() {
		return goodsEntity;
	}

	public void setGoodsEntity(GoodsEntity goodsEntity) {
		this.goodsEntity = goodsEntity;
	}

	public CompanyEntity getCompanyEntity() {
		return companyEntity;
	}

	public void setCompanyEntity(CompanyEntity companyEntity) {
		this.companyEntity = companyEntity;
	}

	/**
	 * Includes both entities in the output; a new instance prints TraceResultData
	 * [resultType=null, goodsEntity=null, companyEntity=null].
	 */
	@Override
	public String toString() {
		return "TraceResultData [resultType=" + resultType + ", goodsEntity="
				+ goodsEntity + ", companyEntity=" + companyEntity + "]";
	}

	
}
