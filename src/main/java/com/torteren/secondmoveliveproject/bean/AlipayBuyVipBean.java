/*
 * Read-only holder with no setters or constructor, so only reflection such as a JSON parser fills
 * it; absent fields stay null.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 支付宝支付的下单结果: 交给支付宝 SDK 的订单串.
 */
public class AlipayBuyVipBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderString;

        public String getOrderString() {
            return orderString;
        }
    }
}
