package com.tencent.RxRetrofitHttp.body;

import com.tencent.RxRetrofitHttp.EasyHttp;

/** Upload progress of one file, reported on the main thread. */
public abstract class UIProgressResponseCallBack {
    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);

    /** Called from the upload thread; hands the progress to onUIResponseProgress on the main thread. */
    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        EasyHttp.getMainHandler().post(() -> onUIResponseProgress(bytesRead, contentLength, done));
    }
}
