/*
 * Holds one shared call state, created eagerly in the companion. startCall records the signature
 * and room, raises the global call flag and logs into IM.
 */
package com.by.im.manager

import com.spg.common.CommonConfig
import com.tencent.imsdk.v2.V2TIMManager

/**
 * 房间通话的状态: 当前房间, 进房签名, 是否在通话中. 开始通话时以 IM 账号和签名登录.
 */
class ChatManager private constructor() {
    var roomInfo: String? = null
    var roomId: Int = 0
    var userSig: String? = null
    var imUserSig: String? = null
    var isInCall = false
    var isBusy = false

    fun startCall(tengxuncode: String, userSig: String, roomId: Int) {
        this.userSig = userSig
        this.roomId = roomId
        CommonConfig.isCallActive = true
        // A null callback means the login's outcome is not reported here.
        V2TIMManager.getInstance().login(tengxuncode, userSig, null)
    }

    companion object {
        private val instance = ChatManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
