/*
 * Plain public fields for one user (tengxuncode, nick and pic), read and written directly.
 */
package com.torteren.secondmoveliveproject.bean.onekeyHi;

/**
 * 可以一键搭讪的用户.
 */
public class OneKeyUserList {
    public String tengxuncode;
    public String nick;
    public String pic;
}
