/*
 * Hands a server-created order to the WeChat app. The constructor registers the app id with the
 * WeChat SDK. pay stops with a toast if WeChat is not installed. Otherwise it copies the signed
 * order fields into a PayReq and sends it, and returns at once without a result.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: 用服务器下单返回的参数调起微信; 结果由微信回调到支付结果页, 再以 WxPayEvent 发出.
 */
public class WxPayHelper {
    /* 微信开放平台的应用 id (占位, 发布时替换) */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private final IWXAPI api;

    public WxPayHelper(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        api.registerApp(WX_APP_ID);
    }

    public void pay(Activity activity, String partnerId, String prepayId, String packageValue, String nonceStr,
                    String timeStamp, String sign) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        api.sendReq(req);
    }
}
