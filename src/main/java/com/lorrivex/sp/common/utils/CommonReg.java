/*
 * Regex checks for a mainland mobile number and an email address, each returning false for null.
 */
package com.lorrivex.sp.common.utils;

import java.util.regex.Pattern;

/**
 * 常用正则校验
 */
public class CommonReg {

	/** 大陆手机号:11位,1开头,第二位3到9 */
	private static final Pattern CN_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 邮箱:name@domain.suffix */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean matchCNMobileNumber(String str) {
		// "13812345678" matches; "12812345678" fails on its second digit, and any 12-digit string
		// fails on length.
		return str != null && CN_MOBILE.matcher(str).matches();
	}

	public static boolean matchEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
