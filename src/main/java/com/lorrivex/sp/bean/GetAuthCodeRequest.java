/*
 * Asks for a verification code: the account, a string code for phone or email, and a second flag
 * telling registration apart from password recovery.
 */
package com.lorrivex.sp.bean;

/**
 * 获取验证码请求
 */
public class GetAuthCodeRequest {

	private String account; // 账号（手机号，邮箱注册时为设备UUID）
	private String type; // "0"手机 "1"邮箱
	private String mailResultFlg; // "0"注册 "1"找回密码

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMailResultFlg() {
		return mailResultFlg;
	}

	public void setMailResultFlg(String mailResultFlg) {
		this.mailResultFlg = mailResultFlg;
	}
}
