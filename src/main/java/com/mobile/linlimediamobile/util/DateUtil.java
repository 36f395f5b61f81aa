/*
 * Formats a millisecond epoch timestamp as a minute-precision date string in the device's default
 * time zone.
 */
package com.mobile.linlimediamobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

	/** 毫秒时间戳转为 "yyyy-MM-dd HH:mm" */
	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
