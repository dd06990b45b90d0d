/*
 * Holds the parameters for a company-detail lookup: company id, code number, a data type selector
 * and a goods count, all as strings. It is Serializable with a fixed version id.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class CompanyDetailRequest implements Serializable {

	private static final long serialVersionUID = 3301868303927582503L;
	private String id; // 请求公司ID
	private String ccNo; // 彩码编号
	private String dataType; // 请求数据类型[0：获取企业简介数据；1：获取企业资质数据；2：获取商品列表数据; 3仅获取企业基本信息]
	/**
	 * Kept as a String like the other fields; no parsing or range check happens here.
	 */
	private String goodsCount;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getCcNo() {
		return ccNo;
	}

	public void setCcNo(String ccNo) {
		this.ccNo = ccNo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Builds a readable summary that includes every field and repeats the legend for dataType
	 * values; null fields appear as "null".
	 */
	@Override
    public String toString() {
        return "彩码编号：" + this.ccNo + ", 企业ID：" + this.id + ", " +
                "请求数据类型[0：获取企业简介数据,1：获取企业资质数据,2：获取商品列表数据,3: 仅获取企业基本信息]：" + this.dataType + ", " +
                "企业商品列表=" + goodsCount + "]";
    }
}
