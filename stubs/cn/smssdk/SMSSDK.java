// Stand-in for the Mob SMSSDK verification service: only the members this app calls; no SMS is sent.
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 短信验证码：每个请求都在后台线程上以 RESULT_COMPLETE 报告给已注册的 EventHandler，任何验证码都通过
 */
public class SMSSDK {

    public static final int RESULT_COMPLETE = 1;

    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

    private SMSSDK() {
    }

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        report(EVENT_GET_VERIFICATION_CODE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        report(EVENT_SUBMIT_VERIFICATION_CODE);
    }

    /**
     * Unlike the SDK, which asks its server and can report an error, this stub reports every
     * request as RESULT_COMPLETE with null data, so any code passes.
     */
    private static void report(final int event) {
        final List<EventHandler> targets = new ArrayList<EventHandler>(handlers);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : targets) {
                    handler.afterEvent(event, RESULT_COMPLETE, null);
                }
            }
        }).start();
    }
}
