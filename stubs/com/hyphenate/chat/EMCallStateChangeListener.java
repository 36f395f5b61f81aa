// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

/**
 * 通话状态监听
 */
public interface EMCallStateChangeListener {

    enum CallState {
        CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED
    }

    enum CallError {
        ERROR_NONE
    }

    void onCallStateChanged(CallState callState, CallError error);
}
