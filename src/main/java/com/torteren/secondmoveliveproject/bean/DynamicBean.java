/*
 * Read-only except action and laudCount, which have setters so a like can update the item in
 * place. For example, setting action to 1 goes with raising laudCount from 3 to 4.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 文章 (用户的动态) 列表的一项: action 为 1 时已点赞.
 */
public class DynamicBean {
    private int id;
    private String content;
    private String image;
    private String createTime;
    private int action;
    private int laudCount;

    public int getId() { return id; }

    public String getContent() { return content; }

    public String getImage() { return image; }

    public String getCreateTime() { return createTime; }

    public int getAction() { return action; }

    public void setAction(int action) { this.action = action; }

    public int getLaudCount() { return laudCount; }

    public void setLaudCount(int laudCount) { this.laudCount = laudCount; }
}
