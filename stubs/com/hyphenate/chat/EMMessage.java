// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

/**
 * 一条消息：类型和消息体。本替身不收发消息，不会有实例
 */
public abstract class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE
    }

    public abstract Type getType();

    public abstract EMMessageBody getBody();
}
