/*
 * Two values from one call: the room number and the signature used to enter it.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 新建的通话房间: 房间号和进房签名.
 */
public class TRTCCreateRoomBean {
    private int roomId;
    private String userSig;

    public int getRoomId() { return roomId; }

    public String getUserSig() { return userSig; }
}
