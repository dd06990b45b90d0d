/*
 * Reads the display width in pixels from the Context's resources.
 */
package com.lorrivex.sp.common.utils;

import android.content.Context;

/**
 * 通用工具
 */
public class CommonUtil {

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
