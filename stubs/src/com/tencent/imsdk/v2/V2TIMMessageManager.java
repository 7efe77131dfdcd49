// Stand-in for the Tencent IM SDK (V2TIM), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk.v2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Message side of the stand-in: creating, sending, paging history, read marks, and the listeners of this process. */
public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** The image stays at imagePath; the receiver's copy is named by a unique uuid. */
    public V2TIMMessage createImageMessage(String imagePath) {
        String uuid = V2TIMManager.nextId() + "_" + new File(imagePath).getName();
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath, uuid));
    }

    /** One-to-one only: receiver is the peer's user id (no groups are kept here). */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        return V2TIMManager.send(message, receiver, callback);
    }

    /** Up to count messages with userID, newest first, starting just before lastMsg (or at the newest). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            String me = V2TIMManager.loginUser;
            if (me == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            if (V2TIMManager.isEmpty(userID)) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "userID is required"));
                return;
            }
            List<V2TIMMessage> history = V2TIMManager.history(me, userID);
            int from = history.size() - 1;
            if (lastMsg != null) {
                from = -1;
                for (int i = history.size() - 1; i >= 0; i--) {
                    if (history.get(i).msgID.equals(lastMsg.msgID)) {
                        from = i - 1;
                        break;
                    }
                }
            }
            for (int i = from; i >= 0 && page.size() < count; i--) {
                page.add(history.get(i));
            }
        }
        V2TIMManager.post(() -> callback.onSuccess(page));
    }

    /** Zeroes the logged-in user's unread count with userID; userID gets a read receipt if logged in here. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String me;
        V2TIMConversation changed = null;
        synchronized (V2TIMManager.LOCK) {
            me = V2TIMManager.loginUser;
            if (me == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            if (V2TIMManager.isEmpty(userID)) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "userID is required"));
                return;
            }
            V2TIMConversation conversation = V2TIMManager.conversation(me, userID);
            if (conversation.unreadCount > 0) {
                conversation.unreadCount = 0;
                changed = conversation;
            }
        }
        V2TIMManager.post(callback::onSuccess);
        if (changed != null) {
            V2TIMManager.getConversationManager().notifyChanged(me, Collections.singletonList(changed), false);
        }
        if (userID.equals(V2TIMManager.loginUser)) {
            List<V2TIMMessageReceipt> receipts =
                    Collections.singletonList(new V2TIMMessageReceipt(me, System.currentTimeMillis() / 1000));
            V2TIMManager.post(() -> {
                for (V2TIMAdvancedMsgListener listener : listeners) {
                    listener.onRecvC2CReadReceipt(receipts);
                }
            });
        }
    }

    /** Hands msg to this process's listeners if receiver is still the logged-in user when they run. */
    void deliver(String receiver, V2TIMMessage msg) {
        V2TIMManager.post(() -> {
            if (receiver.equals(V2TIMManager.loginUser)) {
                for (V2TIMAdvancedMsgListener listener : listeners) {
                    listener.onRecvNewMessage(msg);
                }
            }
        });
    }
}
