/*
 * Plain holder for a password-change request: a member card number with old and new password
 * values. The setters store strings exactly as passed, with no hashing or checks, so any MD5 form
 * the field notes describe has to be produced before calling them.
 */
package com.lorrivex.sp.bean;

/**
 * 修改密码请求
 */
public class UpdMemberPasswordRequest {

	private String vipCardNo; // 会员卡号
	private String oldPassword; // 旧密码（MD5）
	private String newPassword; // 新密码（MD5）

	public String getVipCardNo() {
		return vipCardNo;
	}

	public void setVipCardNo(String vipCardNo) {
		this.vipCardNo = vipCardNo;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
