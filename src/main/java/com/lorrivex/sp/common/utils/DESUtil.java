/*
 * Turns Base64 text back into a string by DES decryption, with the key taken from the UTF-8 bytes
 * of a string.
 */
package com.lorrivex.sp.common.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 解码:服务器下发的验证码为 DES/ECB/PKCS5Padding 加密后的 Base64 文本
 */
public class DESUtil {

	/**
	 * @param data Base64 文本
	 * @param key  密钥,取其 UTF-8 字节的前8位
	 * @return 解码后的 UTF-8 字符串
	 */
	public static String decode(String data, String key) throws Exception {
		// DESKeySpec needs at least 8 key bytes and uses only the first 8; a shorter key throws
		// InvalidKeyException.
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		// Bad Base64, a wrong key or broken padding all reach the caller as exceptions rather than
		// as null.
		byte[] bytes = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(bytes, "UTF-8");
	}
}
