// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

/**
 * 消息体的基类
 */
public abstract class EMMessageBody {
}
