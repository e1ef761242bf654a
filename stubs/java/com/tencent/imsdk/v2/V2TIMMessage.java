package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's message (the SDK can't be had here): a one-to-one or group
 * text, custom or image message as kept by the in-memory {@link V2TIMManager}.
 */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    String msgID;
    String sender;
    String receiver;
    /** The group's ID for a group message, else null. */
    String groupID;
    long timestamp;
    /** Order of sending, used for "older than"; larger is newer. */
    long seq;
    int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    private String cloudCustomData;
    private String localCustomData;

    public String getMsgID() {
        return msgID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getSender() {
        return sender;
    }

    /** The other party: the receiver for a message sent by the logged-in user, else the sender. */
    public String getUserID() {
        return isSelf() ? receiver : sender;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public void setCloudCustomData(String data) {
        cloudCustomData = data;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setLocalCustomData(String data) {
        localCustomData = data;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    /** A separate copy, so callers can't change the stored message without modifyMessage. */
    V2TIMMessage copy() {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = msgID;
        m.sender = sender;
        m.receiver = receiver;
        m.groupID = groupID;
        m.timestamp = timestamp;
        m.seq = seq;
        m.elemType = elemType;
        m.textElem = textElem;
        m.customElem = customElem;
        m.imageElem = imageElem;
        m.cloudCustomData = cloudCustomData;
        m.localCustomData = localCustomData;
        return m;
    }
}
