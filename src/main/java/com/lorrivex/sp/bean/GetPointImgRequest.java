/*
 * A Serializable request that carries one card number, which starts as ""; the explicit no-arg
 * constructor does no setup.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class GetPointImgRequest implements Serializable{
	 
	private static final long serialVersionUID = -4632141299960462144L;

	private String vipCardNo = "";
	 
	public GetPointImgRequest(){
		
	} 

	public String getVipCardNo() {
		return vipCardNo;
	}

	public void setVipCardNo(String vipCardNo) {
		this.vipCardNo = vipCardNo;
	}
}
