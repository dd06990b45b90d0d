/*
 * A Serializable wrapper around a single TraceGoodsEntity, used as the result data of
 * GetGoodsInfoResponse; the entity stays null until set.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class GetGoodsInfoResultDate implements Serializable {

	private static final long serialVersionUID = -1724396298897153979L;

	private TraceGoodsEntity goodsEntity;

	public TraceGoodsEntity getGoodsEntity() {
		return goodsEntity;
	}

	public void setGoodsEntity(TraceGoodsEntity goodsEntity) {
		this.goodsEntity = goodsEntity;
	}

}
