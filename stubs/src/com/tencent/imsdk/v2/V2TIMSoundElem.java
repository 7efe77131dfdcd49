// Stand-in for the Tencent IM SDK (V2TIM), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk.v2;

/** A voice clip kept as the sender's local file. */
public class V2TIMSoundElem extends V2TIMElem {
    private final String path;
    private final String uuid;

    V2TIMSoundElem(String path, String uuid) {
        this.path = path;
        this.uuid = uuid;
    }

    public String getUUID() {
        return uuid;
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        copyFile(this.path, path, callback);
    }
}
