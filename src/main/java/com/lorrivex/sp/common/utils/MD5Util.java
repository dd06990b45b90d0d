/*
 * Upper-cases the lowercase hex from StringUtils.digestByMD5, so "0a1b" becomes "0A1B"; a null
 * digest passes through as null.
 */
package com.lorrivex.sp.common.utils;

/**
 * MD5 签名(消码、激活请求的 sign 头)
 */
public class MD5Util {

	/**
	 * UTF-8 字节的 MD5,32位大写十六进制;出错时返回null
	 */
	public static String MD5(String s) {
		String digest = StringUtils.digestByMD5(s);
		return digest == null ? null : digest.toUpperCase();
	}
}
