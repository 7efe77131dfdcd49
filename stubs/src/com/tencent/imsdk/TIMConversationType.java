// Stand-in for the Tencent IM SDK (old TIM API), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk;

/** Conversation kinds; only one-to-one chat exists here. */
public enum TIMConversationType {
    C2C(1);

    private final int value;

    TIMConversationType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
