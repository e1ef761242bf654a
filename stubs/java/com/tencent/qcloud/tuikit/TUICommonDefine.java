package com.tencent.qcloud.tuikit;

/**
 * Stand-in for the call kit's common definitions (the kit can't be had here): only the result
 * callback.
 */
public class TUICommonDefine {
    public interface Callback {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }
}
