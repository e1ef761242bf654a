package com.torteren.secondmoveliveproject.bean.onekeyHi;

/**
 * 一条搭讪素材: oneChatType 1 文字 (content 为文字), 2 语音, 3 图片 (content 为文件地址).
 */
public class OneKeyHiBean {
    public int id;
    public int oneChatType;
    public String content;
    public int seconds;
}
