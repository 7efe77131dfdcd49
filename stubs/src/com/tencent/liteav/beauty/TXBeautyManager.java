// Stand-in for Tencent TRTC / LiteAV, run in-process here: the real SDK needs its native libraries, a camera, a microphone and the Tencent RTC cloud. It records settings and reports room events; no audio or video flows.
package com.tencent.liteav.beauty;

/** Beauty filter settings of the (absent) camera pipeline; only recorded. */
public class TXBeautyManager {
    public static final int BEAUTY_STYLE_SMOOTH = 0;
    public static final int BEAUTY_STYLE_NATURE = 1;

    private int beautyStyle = BEAUTY_STYLE_SMOOTH;
    private float beautyLevel;
    private float whitenessLevel;

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setWhitenessLevel(float whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }
}
