/*
 * Wraps IM SDK friendship checks so callers get a plain yes or no through a Kotlin callback.
 */
package com.by.im.helper

import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendshipManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * IM 相关的查询.
 */
object ImHelper {

    /* 查对方 (IM 账号) 是否已是双向好友, 查询失败时按不是好友回调 */
    fun checkUser(callback: (Boolean) -> Unit, userId: String) {
        // Only the one userId is checked, and the SDK is asked for the two-way relation.
        V2TIMManager.getFriendshipManager().checkFriend(listOf(userId), V2TIMFriendshipManager.V2TIM_FRIEND_CHECK_TYPE_BOTH_WAY,
            object : V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
                override fun onSuccess(results: List<V2TIMFriendCheckResult>) {
                    // An empty result list gives false; any entry marked two-way gives true.
                    callback(results.any { it.resultType == V2TIMFriendshipManager.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY })
                }

                override fun onError(code: Int, desc: String?) {
                    callback(false)
                }
            })
    }
}
