package com.tencent.RxRetrofitHttp.callback;

import com.tencent.RxRetrofitHttp.exception.ApiException;

/**
 * Result of one request, delivered on the main thread: onStart, then onSuccess or onError, then
 * onCompleted. T is read from the subclass's generic superclass: String gets the whole response
 * body, any other type gets the body's {@code data} converted with Gson.
 */
public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
