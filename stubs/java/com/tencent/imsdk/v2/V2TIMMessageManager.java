package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's message manager (the SDK can't be had here): reads and edits
 * the conversations and group messages kept in memory by {@link V2TIMManager} and holds the
 * message listeners; creates and sends image messages.
 */
public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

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

    /** An unsent image message of the picture at imagePath (here an uploaded picture's address). */
    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        msg.imageElem = new V2TIMImageElem(imagePath);
        return msg;
    }

    /** Sends a created message to receiver, or to groupID when it is given; no offline push here. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              Object offlinePushInfo, V2TIMValueCallback<V2TIMMessage> callback) {
        message.groupID = groupID == null || groupID.isEmpty() ? null : groupID;
        V2TIMManager.getInstance().send(message, message.groupID == null ? receiver : groupID, callback);
        return message.msgID;
    }

    /**
     * Messages between the logged-in user and userID, newest first, only those older than lastMsg
     * when it is given, at most count.
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(userID, false, count, lastMsg, callback);
    }

    /** Messages of a group the logged-in user is in, in the same order and bounds as one-to-one. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(groupID, true, count, lastMsg, callback);
    }

    private void history(String id, boolean group, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> result = new ArrayList<>();
        int error = 0;
        synchronized (V2TIMManager.LOCK) {
            String self = V2TIMManager.getInstance().getLoginUser();
            if (self == null) {
                error = V2TIMManager.ERR_NOT_LOGGED_IN;
            } else if (group && !V2TIMManager.isMember(id)) {
                error = V2TIMManager.ERR_NOT_GROUP_MEMBER;
            } else if (id != null) {
                List<V2TIMMessage> all = group ? V2TIMManager.groupMessages(id) : V2TIMManager.conversation(self, id);
                for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
                    V2TIMMessage m = all.get(i);
                    if (lastMsg == null || m.seq < lastMsg.seq) {
                        result.add(m.copy());
                    }
                }
            }
        }
        int code = error;
        V2TIMManager.post(() -> {
            if (callback == null) {
                return;
            }
            if (code == 0) {
                callback.onSuccess(result);
            } else {
                callback.onError(code, code == V2TIMManager.ERR_NOT_LOGGED_IN ? "not logged in" : "not a group member");
            }
        });
    }

    /** Stores msg's cloud (and local) custom data on the stored copy of the same message. */
    public void modifyMessage(V2TIMMessage msg, V2TIMCompleteCallback<V2TIMMessage> callback) {
        V2TIMMessage result = null;
        synchronized (V2TIMManager.LOCK) {
            V2TIMMessage stored = msg == null || msg.msgID == null ? null : V2TIMManager.findStored(msg.msgID);
            if (stored != null) {
                stored.setCloudCustomData(msg.getCloudCustomData());
                stored.setLocalCustomData(msg.getLocalCustomData());
                result = stored.copy();
            }
        }
        V2TIMMessage modified = result;
        V2TIMManager.post(() -> {
            if (callback == null) {
                return;
            }
            if (modified != null) {
                callback.onComplete(0, "", modified);
            } else {
                callback.onComplete(V2TIMManager.ERR_INVALID_PARAMETERS, "message not found", msg);
            }
        });
    }
}
