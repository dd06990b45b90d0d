/*
 * Formats and parses dates with SimpleDateFormat in the device's default time zone and locale. A
 * fresh formatter is built on every call, so no instance is shared between threads.
 */
package com.lorrivex.sp.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 按格式取当前时间,如 getNowDate("yyyyMMdd") 得 "20240105"
	 */
	public static String getNowDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 按格式解析日期字符串,不能解析时返回null
	 */
	public static Date getDate(String pattern, String date) {
		if (date == null) {
			return null;
		}
		try {
			// Parsing is lenient by default: with yyyyMMdd, "20240132" parses as 1 February 2024
			// instead of failing.
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将毫秒时间按格式转成字符串
	 */
	public static String getGapDate(String pattern, long time) {
		// time is in milliseconds since the epoch, as returned by System.currentTimeMillis.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
