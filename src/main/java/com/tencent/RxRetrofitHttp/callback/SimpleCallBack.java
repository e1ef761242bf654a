package com.tencent.RxRetrofitHttp.callback;

/** A CallBack that only needs onError and onSuccess. */
public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
