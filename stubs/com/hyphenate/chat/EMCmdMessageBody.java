// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

/**
 * 透传（命令）消息体；本替身不收发消息，不会有实例
 */
public abstract class EMCmdMessageBody extends EMMessageBody {

    public abstract String action();
}
