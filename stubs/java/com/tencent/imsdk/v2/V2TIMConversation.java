package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's conversation (the SDK can't be had here): a one-to-one or
 * group conversation of the logged-in user, with its last message.
 */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    String conversationID;
    int type;
    String userID;
    String groupID;
    String showName;
    String faceUrl;
    V2TIMMessage lastMessage;

    /** "c2c_" and the other user's ID, or "group_" and the group's ID. */
    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** The other user's nickname (its ID when it has set none), or the group's ID. */
    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
