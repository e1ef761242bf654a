package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's completion callback (the SDK can't be had here): receives a
 * result code (0 for success), its description and the value.
 */
public interface V2TIMCompleteCallback<T> {
    void onComplete(int code, String desc, T t);
}
