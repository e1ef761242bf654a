/*
 * Login and VIP display helpers. isLoggedIn treats a missing or empty saved token as logged out
 * and shows the login toast itself. applyVipStyle uses the vip_name colour only when the flag is
 * exactly "1", and black for anything else.
 */
package com.torteren.secondmoveliveproject.utils;

import android.graphics.Color;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseAppLication;

/**
 * 登录与会员相关的检查和显示.
 */
public class AuthChecker {

    /* 已登录 (保存有 token); 未登录时提示 */
    public static boolean isLoggedIn() {
        String token = SharedPreferencesUtils.getString(BaseAppLication.getAppContext(), "token", "");
        if (token == null || token.isEmpty()) {
            ToastUtils.showToast("请先登录");
            return false;
        }
        return true;
    }

    /* 会员 (isVip 为 "1") 的名字显示为会员色 */
    public static void applyVipStyle(String isVip, TextView textView) {
        textView.setTextColor("1".equals(isVip) ? textView.getResources().getColor(R.color.vip_name) : Color.BLACK);
    }
}
