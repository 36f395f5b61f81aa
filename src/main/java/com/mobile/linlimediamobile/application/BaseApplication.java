/*
 * Application subclass that stores the application context in a static field when the app starts,
 * so static helpers such as getContext callers can use it. It initializes DemoHelper with that
 * context, and setAlias passes aliases to JPush.
 */
package com.mobile.linlimediamobile.application;

import android.app.Application;
import android.content.Context;

import com.mobile.linlimediamobile.util.DemoHelper;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：保存全局 Context，初始化环信来电
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DemoHelper.getInstance().init(context);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 设置推送别名，空字符串表示清除
     */
    public static void setAlias(String alias) {
        JPushInterface.setAlias(context, 1, alias);
    }
}
