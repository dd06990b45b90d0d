/*
 * Checks that DateUtils.getDate and getGapDate invert each other for one pattern, and that text
 * not matching the pattern parses to null.
 */
package com.lorrivex.sp.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	@Test
	public void parsedTimeFormatsBackToSameText() {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		long time = DateUtils.getDate(pattern, "2024-01-05 10:20:30").getTime();
		// getGapDate takes epoch milliseconds, the same value getTime returns.
		assertEquals("2024-01-05 10:20:30", DateUtils.getGapDate(pattern, time));
	}

	@Test
	public void unparsableDateGivesNull() {
		assertNull(DateUtils.getDate("yyyy-MM-dd", "not a date"));
	}
}
