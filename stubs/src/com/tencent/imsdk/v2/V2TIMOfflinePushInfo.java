// Stand-in for the Tencent IM SDK (V2TIM), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk.v2;

/** Offline push settings; there is no push service here, so it carries nothing. */
public class V2TIMOfflinePushInfo {
}
