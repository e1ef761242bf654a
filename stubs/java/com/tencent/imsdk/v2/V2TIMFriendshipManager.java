package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's friendship manager (the SDK can't be had here): nothing here
 * adds friends, so every checked user comes back with relation NONE.
 */
public class V2TIMFriendshipManager {
    public static final int V2TIM_FRIEND_CHECK_TYPE_BOTH_WAY = 2;
    public static final int V2TIM_FRIEND_RELATION_TYPE_NONE = 0;
    public static final int V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY = 3;

    V2TIMFriendshipManager() {
    }

    public void checkFriend(List<String> userIDList, int checkType,
                            V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        boolean loggedIn = V2TIMManager.getInstance().getLoginUser() != null;
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        if (userIDList != null) {
            for (String userID : userIDList) {
                results.add(new V2TIMFriendCheckResult(userID, V2TIM_FRIEND_RELATION_TYPE_NONE));
            }
        }
        V2TIMManager.post(() -> {
            if (callback == null) {
                return;
            }
            if (loggedIn) {
                callback.onSuccess(results);
            } else {
                callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            }
        });
    }
}
