/*
 * Complaint submission: who complains and how to reach them, the member card, what was bought and
 * where, the production date and origin, the complaint type and text, and an image as a Base64
 * string. Every field is a String except complaintType.
 */
package com.lorrivex.sp.bean;

/**
 * 投诉请求
 */
public class NativeComplaintRequest {

	private String memberinfoId; // 会员卡号
	private String buyPlace; // 购买地点
	private String complaintInfo; // 投诉内容
	private String complaintMan; // 投诉人
	private String mobileNo; // 手机号
	private String email; // 邮箱
	private String goodsName; // 商品名称
	/**
	 * Dates are unparsed strings in whatever format the caller supplies.
	 */
	private String releaseDate; // 生产日期
	private String origin; // 产地
	/**
	 * A primitive int, so it is 0 when never set and an unset type cannot be told apart from type
	 * 0.
	 */
	private int complaintType; // 投诉类型
	/**
	 * The image travels inline as text. Base64 enlarges data by about a third, so a 300 KB image
	 * becomes about 400 KB in the request.
	 */
	private String encoadImageStr; // 图片（Base64）

	public String getMemberinfoId() {
		return memberinfoId;
	}

	public void setMemberinfoId(String memberinfoId) {
		this.memberinfoId = memberinfoId;
	}

	public String getBuyPlace() {
		return buyPlace;
	}

	public void setBuyPlace(String buyPlace) {
		this.buyPlace = buyPlace;
	}

	public String getComplaintInfo() {
		return complaintInfo;
	}

	public void setComplaintInfo(String complaintInfo) {
		this.complaintInfo = complaintInfo;
	}

	public String getComplaintMan() {
		return complaintMan;
	}

	public void setComplaintMan(String complaintMan) {
		this.complaintMan = complaintMan;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public int getComplaintType() {
		return complaintType;
	}

	public void setComplaintType(int complaintType) {
		this.complaintType = complaintType;
	}

	public String getEncoadImageStr() {
		return encoadImageStr;
	}

	public void setEncoadImageStr(String encoadImageStr) {
		this.encoadImageStr = encoadImageStr;
	}
}
