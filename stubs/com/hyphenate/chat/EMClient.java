// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * 客户端入口：登录/退出直接在调用线程上通过回调答复，登录总是成功
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMCallManager callManager = new EMCallManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile boolean loggedIn;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        loggedIn = true;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        loggedIn = false;
        callback.onSuccess();
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedInBefore() {
        return loggedIn;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
