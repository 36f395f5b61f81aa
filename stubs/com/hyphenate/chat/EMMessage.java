// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

/**
 * 一条消息：类型和消息体
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, CMD
    }

    private final Type type;
    private final EMMessageBody body;

    EMMessage(Type type, EMMessageBody body) {
        this.type = type;
        this.body = body;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
