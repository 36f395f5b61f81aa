// Stand-in for the Hyphenate IM/call SDK: only the members this app calls; no network.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 对方视频画面：普通的 SurfaceView
 */
public class EMOppositeSurfaceView extends SurfaceView {

    private final EMVideoRenderer renderer = new EMVideoRenderer();

    public EMOppositeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EMVideoRenderer getRenderer() {
        return renderer;
    }
}
