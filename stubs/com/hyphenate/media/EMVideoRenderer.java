// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.media;

/**
 * 通话画面的渲染器；本替身不画任何东西，dispose 只做标记
 */
public class EMVideoRenderer {

    private boolean disposed;

    EMVideoRenderer() {
    }

    public void dispose() {
        disposed = true;
    }
}
