package com.torteren.secondmoveliveproject.bean.onekeyHi;

/**
 * 搭讪组合: 一段文字, 一张图片 (imageShoot 为其缩略图) 和一段语音, 各自可以为空.
 */
public class OneKeyHiGroupBean {
    public int id;
    public String txt;
    public String image;
    public String imageShoot;
    public String voice;
}
