// Stand-in for the Tencent IM SDK (V2TIM), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Conversation side of the stand-in: one listener for the user logged in to this process. */
public class V2TIMConversationManager {
    private volatile V2TIMConversationListener listener;

    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    /** The logged-in user's conversation with a peer; conversationID is the peer id (a "c2c_" prefix is accepted). */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMConversation conversation;
        synchronized (V2TIMManager.LOCK) {
            String me = V2TIMManager.loginUser;
            if (me == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            String peer = conversationID != null && conversationID.startsWith("c2c_")
                    ? conversationID.substring(4) : conversationID;
            if (V2TIMManager.isEmpty(peer)) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "conversationID is required"));
                return;
            }
            conversation = V2TIMManager.conversation(me, peer);
        }
        V2TIMManager.post(() -> callback.onSuccess(conversation));
    }

    /**
     * The logged-in user's conversations that hold a message, newest first: count of them from
     * position nextSeq on; the result's next seq is where the following page starts.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        List<V2TIMConversation> all = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            String me = V2TIMManager.loginUser;
            if (me == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            for (V2TIMConversation c : V2TIMManager.conversationsOf(me).values()) {
                if (c.lastMessage != null) {
                    all.add(c);
                }
            }
        }
        all.sort((a, b) -> Long.compare(b.lastMessage.timestamp, a.lastMessage.timestamp));
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = (int) Math.min((long) from + Math.max(count, 0), all.size());
        V2TIMConversationResult result = new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        V2TIMManager.post(() -> callback.onSuccess(result));
    }

    /** Tells the listener of owner's changed conversations, if owner is the user logged in here when it runs. */
    void notifyChanged(String owner, List<V2TIMConversation> changed, boolean isNew) {
        List<V2TIMConversation> list = new ArrayList<>(changed);
        V2TIMManager.post(() -> {
            V2TIMConversationListener current = listener;
            if (current == null || !owner.equals(V2TIMManager.loginUser)) {
                return;
            }
            if (isNew) {
                current.onNewConversation(list);
            } else {
                current.onConversationChanged(list);
            }
        });
    }
}
