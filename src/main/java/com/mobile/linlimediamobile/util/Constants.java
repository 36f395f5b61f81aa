package com.mobile.linlimediamobile.util;

/**
 * 常量
 */
public class Constants {
	/** 缓存文件的有效时长：1 天(毫秒) */
	public static final long CACHE_FILE_TIME_OUT = 24 * 60 * 60 * 1000L;
}
