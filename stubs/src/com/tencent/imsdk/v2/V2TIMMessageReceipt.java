// Stand-in for the Tencent IM SDK (V2TIM), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk.v2;

/** A C2C read receipt: the peer that read, and when (seconds). */
public class V2TIMMessageReceipt {
    private final String userID;
    private final long timestamp;

    V2TIMMessageReceipt(String userID, long timestamp) {
        this.userID = userID;
        this.timestamp = timestamp;
    }

    public String getUserID() {
        return userID;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
