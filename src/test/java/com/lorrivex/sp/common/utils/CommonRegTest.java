/*
 * Checks CommonReg's mobile and email matchers on good and bad samples, including that each
 * matcher rejects input the other one accepts.
 */
package com.lorrivex.sp.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonRegTest {

	@Test
	public void mobileIsElevenDigitsStartingWithOne() {
		assertTrue(CommonReg.matchCNMobileNumber("13812345678"));
		// Ten digits fail the length rule, and eleven digits starting with 2 fail the leading-1
		// rule.
		assertFalse(CommonReg.matchCNMobileNumber("1381234567"));
		assertFalse(CommonReg.matchCNMobileNumber("23812345678"));
		assertFalse(CommonReg.matchCNMobileNumber("a.b@example.com"));
	}

	@Test
	public void emailNeedsNameAtDomainWithSuffix() {
		assertTrue(CommonReg.matchEmail("a.b@example.com"));
		// A domain without a dot suffix is rejected, as is text with no @ at all.
		assertFalse(CommonReg.matchEmail("a.b@example"));
		assertFalse(CommonReg.matchEmail("example.com"));
		assertFalse(CommonReg.matchEmail("13812345678"));
	}
}
