// Stand-in for the Tencent IM SDK (V2TIM), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onUserSigExpired() {
    }
}
