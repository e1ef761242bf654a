package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's value callback (the SDK can't be had here): receives the
 * result of a call, or its error.
 */
public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
