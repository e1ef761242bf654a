/*
 * Read-only pair record. Every field is a string, including diamond and createTime, so amounts and
 * times must be parsed before arithmetic or sorting.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 一对 CP: 送出陪伴礼物的用户和收到的用户, 礼物和时间.
 */
public class CoupleBean {
    private String userPic;
    private String userNick;
    private String otherPic;
    private String otherNick;
    private String giftPic;
    private String diamond;
    private String createTime;

    public String getUserPic() { return userPic; }

    public String getUserNick() { return userNick; }

    public String getOtherPic() { return otherPic; }

    public String getOtherNick() { return otherNick; }

    public String getGiftPic() { return giftPic; }

    public String getDiamond() { return diamond; }

    public String getCreateTime() { return createTime; }
}
