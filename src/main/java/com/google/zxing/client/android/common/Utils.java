/*
 * Small helpers for settings and resource lookup. savePreference writes one string to the default
 * SharedPreferences with commit, which writes synchronously. The get*ResIDByName methods all
 * resolve a resource id by name and type. The lookup runs in the calling context's package and
 * returns 0 when no such resource exists.
 */
package com.google.zxing.client.android.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 工具类：保存设置，按名称查找宿主应用的资源id
 */
public class Utils {

	/**
	 * 保存一个字符串设置到默认的SharedPreferences
	 */
	public static void savePreference(Context context, String key, String value) {
		// commit writes synchronously and blocks the caller until the write completes.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResIDByName(context, name, "string");
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResIDByName(context, name, "id");
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return getResIDByName(context, name, "layout");
	}

	public static int getMenuResIDByName(Context context, String name) {
		return getResIDByName(context, name, "menu");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResIDByName(context, name, "drawable");
	}

	public static int getXMLResIDByName(Context context, String name) {
		return getResIDByName(context, name, "xml");
	}

	public static int getRawResIDByName(Context context, String name) {
		return getResIDByName(context, name, "raw");
	}

	/**
	 * 在宿主应用的包里按类型和名称查找资源，找不到时返回0
	 */
	private static int getResIDByName(Context context, String name, String type) {
		// The lookup uses the package of the given context, so ids come from the host app rather
		// than from this library's own resources.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
