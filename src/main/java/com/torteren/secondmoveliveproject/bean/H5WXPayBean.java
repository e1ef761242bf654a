package com.torteren.secondmoveliveproject.bean;

/**
 * 微信 H5 支付的下单结果: 在浏览器中打开的支付地址.
 */
public class H5WXPayBean {
    public String mwebUrl;
}
