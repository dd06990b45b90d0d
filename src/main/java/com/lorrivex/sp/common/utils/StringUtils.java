/*
 * String helpers for blank checks, a length check, MD5 hex digests and forgiving int parsing.
 */
package com.lorrivex.sp.common.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null 或只有空白时为空
	 */
	public static boolean isEmpty(String str) {
		// Trims first, so "   " counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 密码长度须为6到16位
	 */
	public static boolean checkLongth(Context context, String str) {
		// Counts UTF-16 chars without trimming, so leading or trailing spaces count toward the 6
		// to 16 limit.
		return str != null && str.length() >= 6 && str.length() <= 16;
	}

	/**
	 * UTF-8 字节的 MD5,32位小写十六进制
	 */
	public static String digestByMD5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masks each byte to 0-255 and pads it to two digits, so byte 0x0A gives "0a" and
				// the 16 digest bytes give 32 chars.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 转成整数,不是数字时为0
	 */
	public static int toInt(String str) {
		try {
			// null, "3.5" and values outside int range such as "9999999999" all land in the catch
			// and give 0; " 42 " gives 42.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
