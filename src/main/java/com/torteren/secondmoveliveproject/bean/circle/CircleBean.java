package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * 圈子.
 */
public class CircleBean implements Serializable {
    private int id;
    private String minGroupName;//圈子名
    private String groupHeads;//圈子头像
    private int trendsNum;//帖子数

    public int getId() { return id; }

    public String getMinGroupName() { return minGroupName; }

    public String getGroupHeads() { return groupHeads; }

    public int getTrendsNum() { return trendsNum; }
}
