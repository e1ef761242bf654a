package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's message listener (the SDK can't be had here): told on the main
 * thread of each new message received by the logged-in user.
 */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
