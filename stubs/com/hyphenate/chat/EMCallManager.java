// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通话管理：保存当前通话状态，每次变化都在调用线程上告诉监听者。
 * 没有对方：来电只能通过 {@link #receiveCall(Context, String)} 产生。
 */
public class EMCallManager {

    private static final String ACTION_INCOMING_CALL = "com.hyphenate.chat.action.INCOMING_CALL";

    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();
    private volatile CallState callState = CallState.DISCONNECTED;

    EMCallManager() {
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 拨打视频电话：依次进入 CONNECTING、CONNECTED
     */
    public void makeVideoCall(String username) {
        // Reaches CONNECTED at once on the calling thread with no callee at all; the SDK places a
        // network call and reports each state later, asynchronously.
        setState(CallState.CONNECTING);
        setState(CallState.CONNECTED);
    }

    /**
     * 接听：ACCEPTED
     */
    public void answerCall() {
        setState(CallState.ACCEPTED);
    }

    /**
     * 拒接：DISCONNECTED
     */
    public void rejectCall() {
        setState(CallState.DISCONNECTED);
    }

    /**
     * 挂断：DISCONNECTED
     */
    public void endCall() {
        setState(CallState.DISCONNECTED);
    }

    /**
     * 模拟 from 打来的视频电话：通过 context 在本应用内发出来电广播
     * （action 见 {@link #getIncomingCallBroadcastAction()}，extra "from"）
     */
    public void receiveCall(Context context, String from) {
        Intent intent = new Intent(getIncomingCallBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", from);
        context.sendBroadcast(intent);
    }

    public String getIncomingCallBroadcastAction() {
        return ACTION_INCOMING_CALL;
    }

    /**
     * Empty in this stub, while the SDK renders the local and remote video into these views.
     */
    public void setSurfaceView(EMLocalSurfaceView local, EMOppositeSurfaceView opposite) {
    }

    public void pauseVideoTransfer() throws HyphenateException {
    }

    public void resumeVideoTransfer() throws HyphenateException {
    }

    public EMVideoCallHelper getVideoCallHelper() {
        return videoCallHelper;
    }

    private void setState(CallState state) {
        callState = state;
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, CallError.ERROR_NONE);
        }
    }

    /**
     * 视频通话辅助：本替身不录像
     */
    public static class EMVideoCallHelper {

        EMVideoCallHelper() {
        }

        public void stopVideoRecord() {
        }
    }
}
