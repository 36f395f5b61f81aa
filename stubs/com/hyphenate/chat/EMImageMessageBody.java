// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.chat;

/**
 * 图片消息体
 */
public class EMImageMessageBody extends EMMessageBody {

    private final String remoteUrl;

    public EMImageMessageBody(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
