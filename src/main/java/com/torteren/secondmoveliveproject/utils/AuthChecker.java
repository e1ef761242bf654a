package com.torteren.secondmoveliveproject.utils;

import android.graphics.Color;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/**
 * 会员相关的显示.
 */
public class AuthChecker {

    /* 会员 (isVip 为 "1") 的名字显示为会员色 */
    public static void applyVipStyle(String isVip, TextView textView) {
        textView.setTextColor("1".equals(isVip) ? textView.getResources().getColor(R.color.vip_name) : Color.BLACK);
    }
}
