package com.torteren.secondmoveliveproject.bean;

/**
 * 自定义表情: 图片地址, 类型 (1 图片, 2 GIF) 和尺寸; state 为 1 的可以发送 (空的 bean 是添加按钮).
 */
public class CustomImageBean {
    private int id;
    private int state;
    private String url;
    private int type;
    private int width;
    private int height;

    public int getId() { return id; }

    public int getState() { return state; }

    public String getUrl() { return url; }

    public int getType() { return type; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
