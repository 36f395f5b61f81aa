/*
 * Static UI helpers built on the application context: package name, dp/px conversion, screen size,
 * quiet stream closing and a double-click guard. The click guard keeps one static timestamp, so
 * every caller in the process shares the same 500 ms window.
 */
package com.mobile.linlimediamobile.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.mobile.linlimediamobile.application.BaseApplication;

import java.io.Closeable;
import java.io.IOException;

/**
 * 界面相关的常用方法
 */
public class UIUtils {
	/** 两次点击的最小间隔(毫秒) */
	private static final int MIN_CLICK_DELAY_TIME = 500;
	private static long lastClickTime;

	/** 应用上下文 */
	public static Context getContext() {
		return BaseApplication.getContext();
	}

	public static String getPackageName() {
		return getContext().getPackageName();
	}

	/** 关闭流，忽略异常 */
	public static void close(Closeable io) {
		// A null stream is ignored, and exceptions from close are logged instead of thrown.
		if (io != null) {
			try {
				io.close();
			} catch (IOException e) {
				LogUtils.e(e);
			}
		}
	}

	/** dp 转 px */
	public static int dp2px(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
		// 27.5+0.5, which is 28px.
		return (int) (dp * density + 0.5f);
	}

	/** px 转 dp */
	public static int px2dp(int px) {
		float density = getContext().getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	/** 屏幕高度(px) */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/** 是否快速重复点击：距上次点击不足 500ms 返回 true */
	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		// Only accepted clicks update lastClickTime, so rapid taps inside the window do not extend
		// it. For example, taps at 0, 300 and 600 ms give false, true, false.
		boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
		if (!fast) {
			lastClickTime = now;
		}
		return fast;
	}
}
