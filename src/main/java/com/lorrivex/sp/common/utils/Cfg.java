/*
 * Static helpers over one private SharedPreferences file, for reading and writing strings, longs
 * and booleans by key with a default value. Every save opens its own editor and commits
 * synchronously, so each write is on disk when the method returns, but two saves are always two
 * separate writes.
 */
package com.lorrivex.sp.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class Cfg {

	private static final String PREFS_NAME = "zsa_config";

	/**
	 * Looks up the same named file on every call, so all methods share one store whichever Context
	 * is passed.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String loadStr(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void saveStr(Context context, String key, String value) {
		// commit blocks until the value is written; its success flag is ignored.
		getPrefs(context).edit().putString(key, value).commit();
	}

	/**
	 * 删除一个键(任何类型)
	 */
	public static void deleteStr(Context context, String key) {
		getPrefs(context).edit().remove(key).commit();
	}

	public static long loadLong(Context context, String key, long defValue) {
		return getPrefs(context).getLong(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		getPrefs(context).edit().putLong(key, value).commit();
	}

	/**
	 * 未保存过时为false
	 */
	public static boolean loadBool(Context context, String key) {
		// An absent key reads as false, so a stored false and a never-set key look the same.
		return getPrefs(context).getBoolean(key, false);
	}

	public static void saveBool(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}
}
