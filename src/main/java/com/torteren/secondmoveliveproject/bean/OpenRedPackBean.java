/*
 * Wraps the single diamond count won by opening a red packet.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 拆红包的结果: 领到的钻石数.
 */
public class OpenRedPackBean {
    private int price;

    public int getPrice() { return price; }
}
