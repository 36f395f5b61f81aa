// Stand-in for the Umeng analytics SDK: only the members this app calls; no network, nothing recorded.
package com.umeng.analytics;

import android.content.Context;

/**
 * 统计入口；全部为空操作
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
