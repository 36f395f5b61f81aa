/*
 * Writes debug and error logs under one fixed tag. String.valueOf turns a null message into the
 * text "null", and the Throwable overload also logs the stack trace.
 */
package com.mobile.linlimediamobile.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {
	private static final String TAG = "linlimedia";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Throwable tr) {
		Log.e(TAG, String.valueOf(tr), tr);
	}
}
