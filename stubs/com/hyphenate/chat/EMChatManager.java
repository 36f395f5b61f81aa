// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

/**
 * 聊天管理：本替身不收消息，会话都是空的
 */
public class EMChatManager {

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
    }

    public void removeMessageListener(EMMessageListener listener) {
    }

    public EMConversation getConversation(String username) {
        return new EMConversation();
    }

    public void loadAllConversations() {
    }
}
