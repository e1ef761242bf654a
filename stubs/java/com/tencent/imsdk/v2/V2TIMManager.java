package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK's entry point (the SDK and its server can't be had here): keeps
 * the logged-in user, profiles, one-to-one conversations and groups (members and messages) in
 * memory for the whole process, and answers every callback on the main thread. The app server
 * that would create a group in the IM cloud can't reach this one, so a group is made when its
 * first member joins.
 */
public class V2TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    static final Object LOCK = new Object();
    /** Profiles set with setSelfInfo, by user ID. */
    private static final Map<String, V2TIMUserFullInfo> PROFILES = new HashMap<>();
    /** Messages of each conversation in sending order, keyed by {@link #conversationKey}. */
    private static final Map<String, List<V2TIMMessage>> CONVERSATIONS = new HashMap<>();
    /** Members of each group, by group ID. */
    private static final Map<String, java.util.Set<String>> GROUPS = new HashMap<>();
    private static String loginUser;
    private static long lastSeq;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            postError(callback, ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        synchronized (LOCK) {
            loginUser = userID;
        }
        postSuccess(callback);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (LOCK) {
            loginUser = null;
        }
        postSuccess(callback);
    }

    public String getLoginUser() {
        synchronized (LOCK) {
            return loginUser;
        }
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        synchronized (LOCK) {
            if (loginUser == null) {
                postError(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMUserFullInfo stored = PROFILES.computeIfAbsent(loginUser, id -> new V2TIMUserFullInfo());
            stored.userID = loginUser;
            if (info != null) {
                stored.setNickname(info.getNickName());
                stored.setFaceUrl(info.getFaceUrl());
            }
        }
        postSuccess(callback);
    }

    /** Adds the logged-in user to the group, making the group if it is new. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        synchronized (LOCK) {
            if (loginUser == null) {
                postError(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (groupID == null || groupID.isEmpty()) {
                postError(callback, ERR_INVALID_PARAMETERS, "groupID is empty");
                return;
            }
            GROUPS.computeIfAbsent(groupID, id -> new java.util.HashSet<>()).add(loginUser);
        }
        postSuccess(callback);
    }

    /** Sends to a group the logged-in user is a member of. */
    public void sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        msg.textElem = new V2TIMTextElem(text);
        msg.groupID = groupID;
        send(msg, groupID, callback);
    }

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        msg.textElem = new V2TIMTextElem(text);
        send(msg, userID, callback);
    }

    public void sendC2CCustomMessage(byte[] data, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        msg.customElem = new V2TIMCustomElem(data);
        send(msg, userID, callback);
    }

    /** Sends custom data to a group the logged-in user is a member of. */
    public void sendGroupCustomMessage(byte[] data, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        msg.customElem = new V2TIMCustomElem(data);
        msg.groupID = groupID;
        send(msg, groupID, callback);
    }

    /**
     * Stores the message in the sender/receiver conversation (or its group's, userID then being the
     * group's ID) and tells the listeners of the receiver.
     */
    void send(V2TIMMessage msg, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        String error = null;
        int code = 0;
        synchronized (LOCK) {
            if (loginUser == null) {
                code = ERR_NOT_LOGGED_IN;
                error = "not logged in";
            } else if (userID == null || userID.isEmpty()) {
                code = ERR_INVALID_PARAMETERS;
                error = "userID is empty";
            } else if (msg.groupID != null && !isMember(userID)) {
                code = ERR_NOT_GROUP_MEMBER;
                error = "not a group member";
            } else {
                msg.msgID = UUID.randomUUID().toString();
                msg.sender = loginUser;
                msg.receiver = msg.groupID == null ? userID : null;
                msg.timestamp = System.currentTimeMillis() / 1000;
                msg.seq = ++lastSeq;
                String key = msg.groupID == null ? conversationKey(loginUser, userID) : groupKey(userID);
                CONVERSATIONS.computeIfAbsent(key, k -> new ArrayList<>()).add(msg);
            }
        }
        if (error != null) {
            int errCode = code;
            String desc = error;
            post(() -> {
                if (callback != null) {
                    callback.onError(errCode, desc);
                }
            });
            return;
        }
        V2TIMMessage result = msg.copy();
        post(() -> {
            if (callback != null) {
                callback.onSuccess(result);
            }
        });
        if (msg.groupID == null && userID.equals(msg.sender)) {
            // Sent to the logged-in user itself, so it is also received here.
            post(() -> {
                for (V2TIMAdvancedMsgListener listener : MESSAGE_MANAGER.listeners) {
                    listener.onRecvNewMessage(msg.copy());
                }
            });
        }
    }

    /** The stored messages between two users in sending order; the caller holds {@link #LOCK}. */
    static List<V2TIMMessage> conversation(String a, String b) {
        List<V2TIMMessage> list = CONVERSATIONS.get(conversationKey(a, b));
        return list != null ? list : new ArrayList<>();
    }

    /** The profile the user set, or null; the caller holds {@link #LOCK}. */
    static V2TIMUserFullInfo profile(String userID) {
        return PROFILES.get(userID);
    }

    /** Whether the logged-in user is in the group; the caller holds {@link #LOCK}. */
    static boolean isMember(String groupID) {
        java.util.Set<String> members = GROUPS.get(groupID);
        return members != null && members.contains(loginUser);
    }

    /** The stored messages of a group in sending order; the caller holds {@link #LOCK}. */
    static List<V2TIMMessage> groupMessages(String groupID) {
        List<V2TIMMessage> list = CONVERSATIONS.get(groupKey(groupID));
        return list != null ? list : new ArrayList<>();
    }

    private static String groupKey(String groupID) {
        return "\u0001" + groupID;
    }

    /**
     * The last message of each conversation of the logged-in user (one-to-one ones it is in, groups
     * it is a member of), newest first; the caller holds {@link #LOCK}.
     */
    static List<V2TIMMessage> lastMessages() {
        List<V2TIMMessage> result = new ArrayList<>();
        for (Map.Entry<String, List<V2TIMMessage>> entry : CONVERSATIONS.entrySet()) {
            String key = entry.getKey();
            boolean mine = key.startsWith("\u0001") ? isMember(key.substring(1))
                    : java.util.Arrays.asList(key.split("\u0000")).contains(loginUser);
            if (mine && !entry.getValue().isEmpty()) {
                result.add(entry.getValue().get(entry.getValue().size() - 1));
            }
        }
        result.sort((a, b) -> Long.compare(b.seq, a.seq));
        return result;
    }

    /** The stored message with this ID, or null; the caller holds {@link #LOCK}. */
    static V2TIMMessage findStored(String msgID) {
        for (List<V2TIMMessage> list : CONVERSATIONS.values()) {
            for (V2TIMMessage m : list) {
                if (m.msgID.equals(msgID)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static String conversationKey(String a, String b) {
        return a.compareTo(b) <= 0 ? a + "\u0000" + b : b + "\u0000" + a;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static void postSuccess(V2TIMCallback callback) {
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    private static void postError(V2TIMCallback callback, int code, String desc) {
        post(() -> {
            if (callback != null) {
                callback.onError(code, desc);
            }
        });
    }
}
