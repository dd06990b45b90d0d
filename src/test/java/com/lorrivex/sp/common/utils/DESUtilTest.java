/*
 * Encrypts a known UTF-8 string with DES in ECB mode with PKCS5 padding and Base64-encodes the
 * result, then expects DESUtil.decode with the same key string to give the text back.
 */
package com.lorrivex.sp.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DESUtilTest {

	@Test
	public void decodesServerDesBase64Text() throws Exception {
		String key = "DES_KEY_PLACEHOLDER";
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		String data = Base64.getEncoder().encodeToString(cipher.doFinal("验证码 654321".getBytes("UTF-8")));

		assertEquals("验证码 654321", DESUtil.decode(data, key));
	}
}
