/*
 * Success and failure hooks with empty bodies, so a subclass overrides only the case it handles.
 */
package com.torteren.secondmoveliveproject.utils.callback;

/**
 * SDK 初始化结果回调, 子类按需重写.
 */
public abstract class SdkInitCallback {
    public void initSucess() {
    }

    public void initFail() {
    }
}
