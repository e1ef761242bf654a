/*
 * Read-only data for a matched user. Its members offer getters only, with no setters or
 * constructor arguments, so fields hold their defaults (null or 0) unless written directly. Age
 * and price arrive as text.
 */
package com.by.im.message;

/**
 * 自动匹配到的用户: IM 账号 (chatID), 资料, 视频通话价格; type 1 为视频, 2 为语音.
 */
public class ImAutoMatchMessage {
    private String chatID;
    private String name;
    private String icon;
    private String age;
    private String video;
    private String videoPrice;
    private int onlinestatus;
    private int type;

    public String getChatID() { return chatID; }

    public String getName() { return name; }

    public String getIcon() { return icon; }

    public String getAge() { return age; }

    public String getVideo() { return video; }

    public String getVideoPrice() { return videoPrice; }

    public int getOnlinestatus() { return onlinestatus; }

    public int getType() { return type; }
}
