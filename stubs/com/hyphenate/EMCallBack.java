// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate;

/**
 * 异步操作（登录、退出）的结果回调
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
