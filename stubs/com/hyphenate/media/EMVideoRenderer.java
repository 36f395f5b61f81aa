// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.media;

/**
 * 通话画面的渲染器；本替身不画任何东西
 */
public class EMVideoRenderer {

    EMVideoRenderer() {
    }

    public void dispose() {
    }
}
