/*
 * Base for call screens: subclasses send message codes to handler, which turns them into Hyphenate
 * call manager actions (0 place a video call, 2 answer, 3 reject, 4 end). Any exception there
 * logs, records the call and finishes the screen. Placing a call also posts timeoutHangup, which
 * fires after 50 * 1000 ms (50 seconds), marks the call UNANSWERED and sends code 4. callingState
 * is shared by these paths and read by saveCallRecord. onDestroy releases the sound pool, restores
 * normal audio mode and the microphone, unregisters the call listener and drops the pending
 * timeout.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;

/**
 * 通话页面的基类：通过 handler 消息驱动通话（0 拨打视频电话，2 接听，3 拒接，4 挂断），管理扬声器
 */
public class CallActivity extends BaseActivity {

    private static final String TAG = CallActivity.class.getName();
    /** 未接通时自动挂断的时间 */
    private static final int MAKE_CALL_TIMEOUT = 50 * 1000;

    protected int callType;
    protected String msgid;
    protected boolean isInComingCall;
    protected String username;
    protected AudioManager audioManager;
    protected SoundPool soundPool;
    protected int outgoing;
    protected int streamID = -1;
    /**
     * Starts as CANCELLED; in this class only the reject path sets REFUSED and only the timeout
     * sets UNANSWERED.
     */
    protected CallingState callingState = CallingState.CANCELLED;
    protected EMCallStateChangeListener callStateListener;

    enum CallingState {
        CANCELLED, NORMAL, REFUSED, UNANSWERED
    }

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0: // 拨打视频电话
                        EMClient.getInstance().callManager().makeVideoCall(username);
                        // The timeout stays posted until it fires or onDestroy removes it; no
                        // other line here removes it.
                        handler.postDelayed(timeoutHangup, MAKE_CALL_TIMEOUT);
                        break;
                    case 2: // 接听
                        EMClient.getInstance().callManager().answerCall();
                        break;
                    case 3: // 拒接
                        // Set before rejectCall so that, if rejectCall throws, the failure path
                        // still records REFUSED.
                        callingState = CallingState.REFUSED;
                        EMClient.getInstance().callManager().rejectCall();
                        break;
                    case 4: // 挂断
                        EMClient.getInstance().callManager().endCall();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "call failed: " + e);
                // Records whatever state the call had reached before the screen closes.
                saveCallRecord();
                finish();
            }
        }
    };

    /** 对方长时间未接听时挂断 */
    protected Runnable timeoutHangup = new Runnable() {
        @Override
        public void run() {
            // Set before code 4 is sent so the end-call step and any later record see UNANSWERED.
            callingState = CallingState.UNANSWERED;
            handler.sendEmptyMessage(4);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
        if (audioManager != null) {
            // Undoes the MODE_IN_COMMUNICATION that openSpeakerOn and closeSpeakerOn set.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setMicrophoneMute(false);
        }
        if (callStateListener != null) {
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        }
        // Removes a pending timeout so it cannot send an end-call message after the screen is
        // gone.
        handler.removeCallbacks(timeoutHangup);
        super.onDestroy();
    }

    /** 打开扬声器 */
    protected void openSpeakerOn() {
        // audioManager is set in onCreate, so these helpers must run after it. Both helpers leave
        // the mode at MODE_IN_COMMUNICATION whatever the speaker state was.
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /** 关闭扬声器 */
    protected void closeSpeakerOn() {
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /** 记录本次通话 */
    protected void saveCallRecord() {
        Log.i(TAG, "call with " + username + " ended: " + callingState);
    }
}
