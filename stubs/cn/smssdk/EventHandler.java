// Stand-in for the Mob SMSSDK verification service: only the members this app calls; no SMS is sent.
package cn.smssdk;

/**
 * 短信事件回调；在后台线程上调用
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
