/*
 * Plain holder for a profile-edit request: the card number that picks the member, plus the
 * nickname, birthdate and sex to write. These are the same four values DbAdapter.updateMemberInfo
 * takes. No field is checked or normalised here, and sex accepts any string.
 */
package com.lorrivex.sp.bean;

/**
 * 修改会员信息请求
 */
public class UpdMemberRequest {

	private String vipCardNo; // 会员卡号
	private String nickName; // 昵称
	private String birthdate; // 生日
	private String sex; // 性别 male/female

	public String getVipCardNo() {
		return vipCardNo;
	}

	public void setVipCardNo(String vipCardNo) {
		this.vipCardNo = vipCardNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
