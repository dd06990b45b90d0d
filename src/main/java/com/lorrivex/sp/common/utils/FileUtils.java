/*
 * Picks the external storage root path, or "" when none is usable.
 */
package com.lorrivex.sp.common.utils;

import android.os.Environment;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * SD卡根目录;没有SD卡时返回""
	 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}
}
