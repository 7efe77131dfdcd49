// Stand-in for the Tencent IM SDK (V2TIM), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk.v2;

/** One user's C2C conversation with a peer, shown by the peer's imported nickname and face (its id and none if never imported). */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    final String userID;
    int unreadCount;
    V2TIMMessage lastMessage;

    V2TIMConversation(String userID) {
        this.userID = userID;
    }

    public int getType() {
        return V2TIM_C2C;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return V2TIMManager.profile(userID)[0];
    }

    public String getFaceUrl() {
        return V2TIMManager.profile(userID)[1];
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
