/*
 * Full member profile: identity, contact details, membership type, level and status, registration
 * data and point balances. Every field is a String, including dates and point amounts, so values
 * keep their received text form and any date handling or arithmetic must parse them first. The
 * class is Serializable with a fixed serialVersionUID, so instances can be written out and read
 * back. No field has a default, so each starts null.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

/**
 * 会员信息
 */
public class Member implements Serializable {

	/**
	 * Changing this number makes previously serialized Member objects fail to load with
	 * InvalidClassException; keep it when adding fields.
	 */
	private static final long serialVersionUID = -4905452324838224487L;
	private String vipCardNo; // 会员卡号
	private String codeId; // 会员编号
	private String userName; // 用户名
	private String nickName; // 昵称
	private String realName; // 真实姓名
	/**
	 * vipType, vipLevel and status are string codes stored as given, with no check against any
	 * fixed set.
	 */
	private String vipType; // 会员类型
	private String vipLevel; // 会员等级
	private String status; // 状态
	private String validity; // 有效期
	/**
	 * Stored as given; nothing here checks it against the two listed words, so other spellings or
	 * cases pass through.
	 */
	private String sex; // 性别 male/female
	private String birthdate; // 生日
	private String profession; // 职业
	private String mobileNo; // 手机号
	private String telephone; // 电话
	private String email; // 邮箱
	private String emailStatus; // 邮箱状态
	private String checkStatus; // 审核状态
	private String identityType; // 证件类型
	private String identityCard; // 证件号
	private String address; // 地址
	private String remark; // 备注
	private String codeImg; // 会员二维码图片
	/**
	 * createTime, validity and birthdate are unparsed strings, so their format is whatever the
	 * sender used.
	 */
	private String createTime; // 创建时间
	private String regType; // 注册类型
	private String nextVipLevel; // 下一等级
	/**
	 * Point amounts are strings; compared as text, "90" sorts after "500", so parse them to
	 * numbers before comparing or adding.
	 */
	private String nextLevelPoint; // 升级所需积分
	private String sumPoint; // 总积分
	/**
	 * usePoint and termUsePoint are separate fields, and nothing here ties them to sumPoint.
	 */
	private String usePoint; // 可用积分
	private String termUsePoint; // 即将到期积分
	private String conPointRule; // 积分规则

	public String getVipCardNo() {
		return vipCardNo;
	}

	public void setVipCardNo(String vipCardNo) {
		this.vipCardNo = vipCardNo;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getVipType() {
		return vipType;
	}

	public void setVipType(String vipType) {
		this.vipType = vipType;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmailStatus() {
		return emailStatus;
	}

	public void setEmailStatus(String emailStatus) {
		this.emailStatus = emailStatus;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public String getIdentityType() {
		return identityType;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCodeImg() {
		return codeImg;
	}

	public void setCodeImg(String codeImg) {
		this.codeImg = codeImg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRegType() {
		return regType;
	}

	public void setRegType(String regType) {
		this.regType = regType;
	}

	public String getNextVipLevel() {
		return nextVipLevel;
	}

	public void setNextVipLevel(String nextVipLevel) {
		this.nextVipLevel = nextVipLevel;
	}

	public String getNextLevelPoint() {
		return nextLevelPoint;
	}

	public void setNextLevelPoint(String nextLevelPoint) {
		this.nextLevelPoint = nextLevelPoint;
	}

	public String getSumPoint() {
		return sumPoint;
	}

	public void setSumPoint(String sumPoint) {
		this.sumPoint = sumPoint;
	}

	public String getUsePoint() {
		return usePoint;
	}

	public void setUsePoint(String usePoint) {
		this.usePoint = usePoint;
	}

	public String getTermUsePoint() {
		return termUsePoint;
	}

	public void setTermUsePoint(String termUsePoint) {
		this.termUsePoint = termUsePoint;
	}

	public String getConPointRule() {
		return conPointRule;
	}

	public void setConPointRule(String conPointRule) {
		this.conPointRule = conPointRule;
	}
}
