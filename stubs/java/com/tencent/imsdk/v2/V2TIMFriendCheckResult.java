package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's friend check result (the SDK can't be had here): a user ID
 * and its relation type (a V2TIMFriendshipManager.V2TIM_FRIEND_RELATION_TYPE_* value).
 */
public class V2TIMFriendCheckResult {
    private final String userID;
    private final int resultType;

    V2TIMFriendCheckResult(String userID, int resultType) {
        this.userID = userID;
        this.resultType = resultType;
    }

    public String getUserID() {
        return userID;
    }

    public int getResultType() {
        return resultType;
    }
}
