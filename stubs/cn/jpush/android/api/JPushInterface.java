// Stand-in for the JPush push SDK: only the members this app calls; no network, no pushes.
package cn.jpush.android.api;

import android.content.Context;

/**
 * 推送入口；全部为空操作
 */
public class JPushInterface {

    private JPushInterface() {
    }

    /**
     * 设置别名；空字符串表示清除
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
