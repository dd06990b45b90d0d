/*
 * Data part shared by member login, registration and verification-code responses. No field has a
 * default, so any value that is not set stays null. The permissions list holds plain string names
 * for an enterprise member.
 */
package com.lorrivex.sp.bean;

import java.util.List;

/**
 * 会员接口返回的数据部分（登录、注册、获取验证码）
 */
public class ResultData {

	private Member member; // 会员信息
	/**
	 * The value arrives in the form the server sent and is not decrypted here.
	 */
	private String authCode; // 验证码（邮箱注册时为DES加密）
	private String tokenId; // 登录令牌
	private String companyId; // 企业会员的公司ID
	/**
	 * Stored by reference. A permission check with contains needs the exact string, and the match
	 * is case sensitive.
	 */
	private List<String> permissions; // 企业会员的权限，如 [activecode, vanishcode]

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}
}
