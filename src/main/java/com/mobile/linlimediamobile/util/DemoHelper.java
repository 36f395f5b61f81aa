/*
 * Process-wide singleton that listens for incoming-call broadcasts from the Hyphenate call manager
 * and opens the video call screen for the caller. init must be called once with a context before
 * any incoming call can be shown. The isVideoCalling flag is the only shared state and is checked
 * on each broadcast.
 */
package com.mobile.linlimediamobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.hyphenate.chat.EMClient;
import com.mobile.linlimediamobile.activity.VideoCallActivity;

/**
 * 环信通话的全局状态：接收来电广播并打开视频通话页面
 */
public class DemoHelper {

    private static DemoHelper instance;

    /** 正在视频通话时不再打开新的通话页面 */
    public boolean isVideoCalling;

    /**
     * Lazily created under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 应用启动时注册来电广播
     */
    public void init(Context context) {
        IntentFilter filter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Drops the broadcast while isVideoCalling is true, so a second call screen is not
                // stacked over an active one.
                if (isVideoCalling) {
                    return;
                }
                Intent call = new Intent(context, VideoCallActivity.class);
                call.putExtra("username", intent.getStringExtra("from"));
                call.putExtra("isComingCall", true);
                // Required because the receiver's context may not be an Activity, and starting an
                // Activity from a non-Activity context needs a new task.
                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(call);
            }
        };
        // The exported flag exists from API 33. RECEIVER_NOT_EXPORTED stops the receiver from
        // getting this action from other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
