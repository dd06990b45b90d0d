/*
 * Round-trips values through Cfg's save, load and delete helpers on the Robolectric application
 * context, checking that a deleted string key and a never-set key both fall back to the caller's
 * default.
 */
package com.lorrivex.sp.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CfgTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void deletedStringFallsBackToDefault() {
		Cfg.saveStr(context, "member_cardno", "V001");
		assertEquals("V001", Cfg.loadStr(context, "member_cardno", ""));

		Cfg.deleteStr(context, "member_cardno");
		assertEquals("", Cfg.loadStr(context, "member_cardno", ""));
	}

	@Test
	public void longAndBoolKeepTheirValues() {
		// Robolectric gives each test fresh preferences, so loadLong returns the given default
		// here and loadBool returns false.
		assertEquals(0L, Cfg.loadLong(context, "difference", 0L));
		assertFalse(Cfg.loadBool(context, "history"));

		// A negative long has to come back unchanged, not clipped or turned into the default.
		Cfg.saveLong(context, "difference", -5000L);
		Cfg.saveBool(context, "history", true);

		assertEquals(-5000L, Cfg.loadLong(context, "difference", 0L));
		assertTrue(Cfg.loadBool(context, "history"));
	}
}
