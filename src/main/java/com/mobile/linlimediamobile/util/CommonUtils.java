/*
 * Reads the app's own version code and name from the package manager, falling back to 0 or an
 * empty string when the lookup fails. It also tests whether a touch lies inside a view's on-screen
 * rectangle.
 */
package com.mobile.linlimediamobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * 版本信息与触摸判断
 */
public class CommonUtils {

	/** 当前版本号，取不到时返回 0 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** 当前版本名，取不到时返回 "" */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Shared by both version getters. A NameNotFoundException is logged and turned into null,
	 * which each caller maps to its own default.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(e);
			return null;
		}
	}

	/** 触摸点是否落在 view 的屏幕区域内 */
	public static boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Compares raw screen coordinates with the view's screen position, so the result does not
		// depend on which view received the event; points on the edges count as inside.
		return ev.getRawX() >= x && ev.getRawX() <= x + view.getWidth()
				&& ev.getRawY() >= y && ev.getRawY() <= y + view.getHeight();
	}
}
