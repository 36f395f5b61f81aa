// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个用户的会话；本替身里总是没有消息
 */
public class EMConversation {

    EMConversation() {
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>();
    }
}
