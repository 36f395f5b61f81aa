/*
 * Validates mainland ID numbers. 15-digit numbers only need a valid birth date, while 18-digit
 * numbers also need a valid date and a matching weighted mod-11 check character.
 */
package com.mobile.linlimediamobile.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 身份证号码校验：18 位(含校验位)与 15 位旧号码
 */
public class IdCardCheckUtils {
	/** 前 17 位的加权因子 */
	private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	/** 加权和模 11 对应的校验位 */
	private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/** 号码格式、出生日期和校验位都正确时返回 true */
	public static boolean isIDCard(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim().toUpperCase(Locale.US);
		if (id.matches("\\d{15}")) {
			// Old 15-digit numbers carry a two-digit birth year, which is read as a year in the
			// 1900s.
			return isDate("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHT[i];
		}
		// The weighted sum of the first 17 digits mod 11 indexes CHECK. For example, a remainder
		// of 2 requires the last character to be X.
		return CHECK[sum % 11] == id.charAt(17);
	}

	/** yyyyMMdd 是否为有效日期 */
	private static boolean isDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Strict parsing rejects dates such as 19990230 instead of rolling them over into March.
		format.setLenient(false);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
