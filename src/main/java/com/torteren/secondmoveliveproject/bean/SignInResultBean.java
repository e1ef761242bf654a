package com.torteren.secondmoveliveproject.bean;

/**
 * 签到的奖励: 钻石, 免费通话时长, 聊天券.
 */
public class SignInResultBean {
    public String diamond;
    public int freetime;
    public int chatCoupons;
}
