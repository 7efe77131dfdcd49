// Stand-in for Tencent TRTC / LiteAV, run in-process here: the real SDK needs its native libraries, a camera, a microphone and the Tencent RTC cloud. It records settings and reports room events; no audio or video flows.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The surface a local or remote video would be drawn on; here an empty frame. */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
