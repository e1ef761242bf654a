/*
 * Carries one notice record. type picks one of the two kinds in the class comment, and createTime
 * stays unparsed text.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 通知: type 1 系统通知, 2 平台活动.
 */
public class NoticeBean {
    private int id;
    private int type;
    private String title;
    private String content;
    private String createTime;

    public int getId() { return id; }

    public int getType() { return type; }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getCreateTime() { return createTime; }
}
