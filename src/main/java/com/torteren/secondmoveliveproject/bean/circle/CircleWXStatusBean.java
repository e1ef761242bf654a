/*
 * Read-only one-field status; compare isBuyWechat with 1, as the class note states.
 */
package com.torteren.secondmoveliveproject.bean.circle;

/**
 * 是否已解锁圈主微信: isBuyWechat 1 已解锁.
 */
public class CircleWXStatusBean {
    private int isBuyWechat;

    public int getIsBuyWechat() { return isBuyWechat; }
}
