package com.mobile.linlimediamobile.util;

/**
 * 字符串相关的常用方法
 */
public class StringUtils {

	/** 为 null 或长度为 0 时返回 true */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 字符串的 MD5 值(32 位小写十六进制)，可作文件名 */
	public static String stringToMD5(String str) {
		return MD5.getMD5(str);
	}

	/** 密码长度为 6~20 位 */
	public static boolean checkPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 20;
	}

	/** 短信验证码为 4~6 位数字 */
	public static boolean checkCode(String code) {
		return code != null && code.matches("\\d{4,6}");
	}

	/** 隐藏手机号中间 4 位，如 138****5678 */
	public static String subMobile(String mobile) {
		if (mobile == null || mobile.length() < 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}
}
