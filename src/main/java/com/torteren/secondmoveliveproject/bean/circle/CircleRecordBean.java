/*
 * Read-only income record exposed through getters only. money and createTime are both strings, so
 * amounts and times are not parsed here.
 */
package com.torteren.secondmoveliveproject.bean.circle;

/**
 * 一笔圈子收入: 哪个圈子, 谁付的, 买了什么, 多少钱.
 */
public class CircleRecordBean {
    private String minGroupName;
    private String nick;
    private String content;
    private String money;
    private String createTime;

    public String getMinGroupName() { return minGroupName; }

    public String getNick() { return nick; }

    public String getContent() { return content; }

    public String getMoney() { return money; }

    public String getCreateTime() { return createTime; }
}
