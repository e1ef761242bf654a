/*
 * Immutable: all fields are final and set once in the constructor, so changing an item means
 * building a new one; iconRes holds a resource id.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 聊天 "更多" 面板的一项: 名称, 图标, 选中时报告的代码.
 */
public class CustomMoreBean {
    private final String title;
    private final int iconRes;
    private final int type;

    public CustomMoreBean(String title, int iconRes, int type) {
        this.title = title;
        this.iconRes = iconRes;
        this.type = type;
    }

    public String getTitle() { return title; }

    public int getIconRes() { return iconRes; }

    public int getType() { return type; }
}
