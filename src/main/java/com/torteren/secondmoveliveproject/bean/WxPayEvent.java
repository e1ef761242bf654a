package com.torteren.secondmoveliveproject.bean;

/**
 * 微信支付的结果 (支付结果页收到回调后发出): result 为 true 时支付成功.
 */
public class WxPayEvent {
    private final boolean result;

    public WxPayEvent(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
