/*
 * Request for member registration or login: an account, a verification code, a password, a device
 * UUID, and a type code choosing phone or email. Every field starts null and is sent as set.
 */
package com.lorrivex.sp.bean;

/**
 * 会员注册/登录请求
 */
public class MemberRequest {

	private String account; // 账号
	private String authCode; // 验证码
	/**
	 * The setter stores the value exactly as passed and does no hashing, so callers must hash it
	 * before setting.
	 */
	private String password; // 密码（MD5）
	private String verifyKey; // 设备UUID
	private String type; // "0"手机 "1"邮箱

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVerifyKey() {
		return verifyKey;
	}

	public void setVerifyKey(String verifyKey) {
		this.verifyKey = verifyKey;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
