/*
 * Pins down StringUtils helpers: blank text counts as empty, the password length bounds, the MD5
 * hex output and lenient integer parsing.
 */
package com.lorrivex.sp.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void blankCountsAsEmpty() {
		assertTrue(StringUtils.isEmpty(null));
		// Text made only of a space counts as empty, not just null or zero length.
		assertTrue(StringUtils.isEmpty(" "));
		assertFalse(StringUtils.isEmpty("a"));
	}

	@Test
	public void passwordLengthMustBeSixToSixteen() {
		// Both bounds are inclusive: 5 and 17 characters fail, while 6 and 16 pass.
		assertFalse(StringUtils.checkLongth(RuntimeEnvironment.getApplication(), "12345"));
		assertTrue(StringUtils.checkLongth(RuntimeEnvironment.getApplication(), "123456"));
		assertTrue(StringUtils.checkLongth(RuntimeEnvironment.getApplication(), "1234567890123456"));
		assertFalse(StringUtils.checkLongth(RuntimeEnvironment.getApplication(), "12345678901234567"));
	}

	@Test
	public void digestIsLowercaseHexMd5() {
		// This is the standard MD5 of "abc", written as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.digestByMD5("abc"));
	}

	@Test
	public void nonNumberIsZero() {
		assertEquals(12, StringUtils.toInt("12"));
		// Empty and null text both give 0 instead of throwing.
		assertEquals(0, StringUtils.toInt(""));
		assertEquals(0, StringUtils.toInt(null));
	}
}
