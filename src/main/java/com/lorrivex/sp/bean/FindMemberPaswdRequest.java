/*
 * Request to reset a member password. It carries the account, the new password, a string type code
 * choosing phone or email, and a verification code.
 */
package com.lorrivex.sp.bean;

/**
 * 找回密码请求
 */
public class FindMemberPaswdRequest {

	private String account; // 账号
	private String newPassword; // 新密码（MD5）
	/**
	 * The type is a string, so the value "0" must be set as text, not as the number 0.
	 */
	private String type; // "0"手机 "1"邮箱
	private String authCode; // 验证码

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
}
