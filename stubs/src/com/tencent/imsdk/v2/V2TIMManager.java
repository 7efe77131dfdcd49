// Stand-in for the Tencent IM SDK (V2TIM), run in-process here: the real SDK needs its native library and the Tencent Cloud IM service.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry point of the IM stand-in. Users, conversations and messages live in memory in this
 * process, shared by every caller; one user at a time is logged in here, and only that user's
 * listeners are told of new messages and conversation changes. Callbacks run on the main thread.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_IO_OPERATE_FAILED = 6005;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    // The in-process store, guarded by LOCK.
    static final Object LOCK = new Object();
    private static final Set<String> users = new LinkedHashSet<>();
    /** Messages between two users, oldest first, keyed by the pair. */
    private static final Map<String, List<V2TIMMessage>> histories = new HashMap<>();
    /** Each user's conversations, keyed by owner, then by peer. */
    private static final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    /** Each imported user's {nickname, face url}. */
    private static final Map<String, String[]> profiles = new HashMap<>();
    private static boolean initialised;
    private static long lastId;
    static volatile String loginUser;

    /**
     * Not an SDK member: the stand-in backend's account import (the IM service's REST account_import),
     * called when it makes or edits a user, so that conversations and user info show the name and face.
     */
    public static void importAccount(String userID, String nickName, String faceUrl) {
        synchronized (LOCK) {
            users.add(userID);
            profiles.put(userID, new String[]{nickName, faceUrl});
        }
    }

    /** userID's imported {nickname, face url}; {id, ""} if it was never imported. */
    static String[] profile(String userID) {
        synchronized (LOCK) {
            String[] p = profiles.get(userID);
            return p != null ? p : new String[]{userID, ""};
        }
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    /** There is no server to reach: the connection succeeds at once. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        synchronized (LOCK) {
            initialised = true;
        }
        if (listener != null) {
            post(() -> {
                listener.onConnecting();
                listener.onConnectSuccess();
            });
        }
        return true;
    }

    public int getLoginStatus() {
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    /**
     * Logs userID in (replacing whoever was logged in here). The sig must be present but is not
     * checked further. Conversations that got unread messages meanwhile are reported as changed.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        List<V2TIMConversation> unread = new ArrayList<>();
        synchronized (LOCK) {
            if (!initialised) {
                post(() -> callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialised"));
                return;
            }
            if (isEmpty(userID) || isEmpty(userSig)) {
                post(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID and userSig are required"));
                return;
            }
            loginUser = userID;
            users.add(userID);
            for (V2TIMConversation conversation : conversationsOf(userID).values()) {
                if (conversation.unreadCount > 0) {
                    unread.add(conversation);
                }
            }
        }
        post(callback::onSuccess);
        if (!unread.isEmpty()) {
            CONVERSATION_MANAGER.notifyChanged(userID, unread, false);
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text)), userID, callback);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(customData, "")), userID, callback);
    }

    /** Known ids only (users imported, who logged in here or were written to), with their imported nickname and face. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (LOCK) {
            for (String id : userIDList) {
                if (users.contains(id)) {
                    result.add(new V2TIMUserFullInfo(id, profile(id)[0], profile(id)[1]));
                }
            }
        }
        post(() -> callback.onSuccess(result));
    }

    /**
     * Sends msg from the logged-in user to receiver: it joins both users' history and
     * conversations (the receiver's unread count grows), the caller gets it back, the logged-in
     * user's conversation listener hears of the change, and the receiver's message listeners get
     * it if the receiver is the user logged in here when the delivery runs (a second user who
     * logged in here to send and logged back out has handed the process back by then).
     */
    static String send(V2TIMMessage msg, String receiver, V2TIMValueCallback<V2TIMMessage> callback) {
        String sender;
        boolean isNew;
        V2TIMConversation changed;
        synchronized (LOCK) {
            sender = loginUser;
            if (sender == null) {
                post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return "";
            }
            if (isEmpty(receiver) || msg == null || msg.msgID != null) {
                post(() -> callback.onError(ERR_INVALID_PARAMETERS, "a new message and a receiver are required"));
                return "";
            }
            msg.msgID = nextId();
            msg.sender = sender;
            msg.timestamp = System.currentTimeMillis() / 1000;
            users.add(receiver);
            history(sender, receiver).add(msg);
            changed = conversation(sender, receiver);
            isNew = changed.lastMessage == null;
            changed.lastMessage = msg;
            V2TIMConversation theirs = conversation(receiver, sender);
            theirs.lastMessage = msg;
            if (!receiver.equals(sender)) {
                theirs.unreadCount++;
            }
        }
        if (callback instanceof V2TIMSendCallback) {
            post(() -> ((V2TIMSendCallback<V2TIMMessage>) callback).onProgress(100));
        }
        post(() -> callback.onSuccess(msg));
        CONVERSATION_MANAGER.notifyChanged(sender, Collections.singletonList(changed), isNew);
        MESSAGE_MANAGER.deliver(receiver, msg);
        return msg.msgID;
    }

    static String nextId() {
        synchronized (LOCK) {
            return String.valueOf(++lastId);
        }
    }

    /** The messages between a and b, oldest first (the live list; hold LOCK). */
    static List<V2TIMMessage> history(String a, String b) {
        String key = a.compareTo(b) <= 0 ? a + '\u0000' + b : b + '\u0000' + a;
        List<V2TIMMessage> list = histories.get(key);
        if (list == null) {
            list = new ArrayList<>();
            histories.put(key, list);
        }
        return list;
    }

    /** owner's conversation with peer, made empty if there is none yet (hold LOCK). */
    static V2TIMConversation conversation(String owner, String peer) {
        Map<String, V2TIMConversation> map = conversationsOf(owner);
        V2TIMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new V2TIMConversation(peer);
            map.put(peer, conversation);
        }
        return conversation;
    }

    static Map<String, V2TIMConversation> conversationsOf(String owner) {
        Map<String, V2TIMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
