/*
 * Base activity for every screen. onCreate and onDestroy add and remove each instance in a shared
 * static list, so finishAll can close every open screen, and onPostCreate tints the status bar
 * white. logoutLogin clears the saved cookie and logs out of the Hyphenate chat client. It then
 * finishes all tracked activities and starts the login screen from the application context.
 */
package com.mobile.linlimediamobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.mobile.linlimediamobile.application.BaseApplication;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.util.SPUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：记录打开的页面，着色状态栏
 */
public class BaseActivity extends Activity {

    /** 当前页面的状态栏着色 */
    public static SystemBarTintManager tintManager;

    /**
     * Each entry is added when the activity is created and removed in its onDestroy, so the list
     * holds the activities not yet destroyed.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    /**
     * 内容视图已建好后才着色，子类在 super.onCreate 之后仍可 requestWindowFeature
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent flag is only added on KitKat and later; older versions skip it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Static, so each newly post-created activity replaces the manager, and the field refers
        // to the most recent one.
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(Color.WHITE);
        // 状态栏透明后内容从屏幕顶端开始，留出状态栏的高度
        findViewById(android.R.id.content).setPadding(0, tintManager.getConfig().getStatusBarHeight(), 0, 0);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * 关闭除 current 以外的所有页面
     */
    public static void finishAll(Activity current) {
        // Loops over a copy so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != current) {
                activity.finish();
            }
        }
    }

    /**
     * 会话失效（服务器返回401）时退出登录，回到登录页
     */
    public static void logoutLogin() {
        // Clears both the in-memory cookie and the saved "cookie" value, so neither later requests
        // nor a later launch reuse the old session.
        BaseNetEngine.cookies = "";
        SPUtils.put(BaseApplication.getContext(), "cookie", "");
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Passing null matches no activity, so every tracked activity is finished.
        finishAll(null);
        Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // removes the task's existing activities so back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        BaseApplication.getContext().startActivity(intent);
    }
}
