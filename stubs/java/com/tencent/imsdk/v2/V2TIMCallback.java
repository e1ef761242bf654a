package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's result callback (the SDK can't be had here): told whether a
 * call without a result value worked.
 */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
