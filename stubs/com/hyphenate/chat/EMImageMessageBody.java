// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

/**
 * 图片消息体；本替身不收发消息，不会有实例
 */
public abstract class EMImageMessageBody extends EMMessageBody {

    public abstract String getRemoteUrl();
}
