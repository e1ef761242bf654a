package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK's conversation manager (the SDK can't be had here): the
 * logged-in user's conversations, made from the messages kept by {@link V2TIMManager}, newest
 * first. A deleted conversation leaves the user's list until a newer message comes in; its
 * messages stay in the history.
 */
public class V2TIMConversationManager {
    /** The last message seq each user deleted each conversation at, by user and conversation ID. */
    private final Map<String, Long> deleted = new HashMap<>();

    V2TIMConversationManager() {
    }

    /** The conversations after the first nextSeq ones, at most count. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        List<V2TIMConversation> all = new ArrayList<>();
        boolean loggedIn;
        synchronized (V2TIMManager.LOCK) {
            String self = V2TIMManager.getInstance().getLoginUser();
            loggedIn = self != null;
            for (V2TIMMessage last : loggedIn ? V2TIMManager.lastMessages() : new ArrayList<V2TIMMessage>()) {
                V2TIMConversation conversation = conversation(last.copy());
                if (last.seq > deleted.getOrDefault(self + "\u0000" + conversation.conversationID, 0L)) {
                    all.add(conversation);
                }
            }
        }
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        V2TIMConversationResult result = new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to == all.size());
        V2TIMManager.post(() -> {
            if (callback == null) {
                return;
            }
            if (loggedIn) {
                callback.onSuccess(result);
            } else {
                callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            }
        });
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        boolean loggedIn;
        synchronized (V2TIMManager.LOCK) {
            String self = V2TIMManager.getInstance().getLoginUser();
            loggedIn = self != null;
            for (V2TIMMessage last : loggedIn ? V2TIMManager.lastMessages() : new ArrayList<V2TIMMessage>()) {
                if (conversation(last).conversationID.equals(conversationID)) {
                    deleted.put(self + "\u0000" + conversationID, last.seq);
                }
            }
        }
        V2TIMManager.post(() -> {
            if (callback == null) {
                return;
            }
            if (loggedIn) {
                callback.onSuccess();
            } else {
                callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            }
        });
    }

    /** The conversation a message belongs to; the caller holds {@link V2TIMManager#LOCK}. */
    private static V2TIMConversation conversation(V2TIMMessage last) {
        V2TIMConversation conversation = new V2TIMConversation();
        conversation.lastMessage = last;
        if (last.groupID != null) {
            conversation.type = V2TIMConversation.V2TIM_GROUP;
            conversation.groupID = last.groupID;
            conversation.conversationID = "group_" + last.groupID;
            conversation.showName = last.groupID;
        } else {
            conversation.type = V2TIMConversation.V2TIM_C2C;
            conversation.userID = last.getUserID();
            conversation.conversationID = "c2c_" + conversation.userID;
            V2TIMUserFullInfo profile = V2TIMManager.profile(conversation.userID);
            String nick = profile == null ? null : profile.getNickName();
            conversation.showName = nick == null || nick.isEmpty() ? conversation.userID : nick;
            conversation.faceUrl = profile == null ? null : profile.getFaceUrl();
        }
        return conversation;
    }
}
