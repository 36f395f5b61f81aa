/*
 * Shows short toasts from any thread: on the main thread the toast appears at once, otherwise it
 * is posted to a handler bound to the main looper. The application context is used when available,
 * so the toast holds no Activity reference.
 */
package com.mobile.linlimediamobile.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具，可在任意线程调用，统一投递到主线程显示
 */
public class ToastUtils {
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/** 用应用上下文显示 */
	public static void showToast(String msg) {
		show(UIUtils.getContext(), msg);
	}

	public static void show(final Context context, final String msg) {
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Toast needs a thread with a Looper, so calls from other threads are handed to the main
		// thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
		} else {
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
