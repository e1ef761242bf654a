/*
 * Serializable profile of a group (shop) as the current user sees it. Most fields are read-only,
 * but the notice title and content have setters. That lets an edited notice be written into the
 * same object, which can then be carried by a GroupInfoChangeEvent.
 */
package com.torteren.secondmoveliveproject.bean.group;

import java.io.Serializable;

/**
 * 群 (店铺) 资料, 按当前用户看: isJoin 2 为已加入, role 2 为店主.
 */
public class GroupInfoBean implements Serializable {
    private int id;
    private String shortId;//店铺ID, 加入页用
    /**
     * Test for 2 (joined) explicitly; the class gives no meaning to other values.
     */
    private int isJoin;
    private int role;
    private String minGroupName;
    private String groupHeads;
    private String content;//简介
    /**
     * The two prices below are strings; they matter when this field is 2.
     */
    private int isMoney;//1 免费 2 付费
    private String nanMoney;//男士入群价格
    private String nvMoney;//女士入群价格
    private String noticeTitle;
    private String noticeContent;

    public int getId() { return id; }

    public String getShortId() { return shortId; }

    public int getIsJoin() { return isJoin; }

    /**
     * Per the class note, 2 is the owner; no other role value is interpreted in this class.
     */
    public int getRole() { return role; }

    public String getMinGroupName() { return minGroupName; }

    public String getGroupHeads() { return groupHeads; }

    public String getContent() { return content; }

    public int getIsMoney() { return isMoney; }

    public String getNanMoney() { return nanMoney; }

    public String getNvMoney() { return nvMoney; }

    public String getNoticeTitle() { return noticeTitle; }

    /**
     * These setters change the object in place, so every holder of this reference sees the new
     * notice.
     */
    public void setNoticeTitle(String noticeTitle) { this.noticeTitle = noticeTitle; }

    public String getNoticeContent() { return noticeContent; }

    public void setNoticeContent(String noticeContent) { this.noticeContent = noticeContent; }
}
