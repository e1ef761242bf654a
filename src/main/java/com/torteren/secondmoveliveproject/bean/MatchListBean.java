/*
 * Read-only room entry: roomId is text and diamond an int, 0 when absent.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 视频匹配房间: 发起人的头像, 每分钟的收入 (钻石), 房间号.
 */
public class MatchListBean {
    private String roomId;
    private String pic;
    private int diamond;

    public String getRoomId() { return roomId; }

    public String getPic() { return pic; }

    public int getDiamond() { return diamond; }
}
