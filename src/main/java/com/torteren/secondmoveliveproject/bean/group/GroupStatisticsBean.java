/*
 * Read-only shop figures for the owner. All six values are strings, including the counts
 * allPayUser and userNum, so any sum or comparison needs parsing by the caller.
 */
package com.torteren.secondmoveliveproject.bean.group;

/**
 * 店铺统计 (店主看): 付费人数, 人数, 直营与分销收益, 昨日与七日收益.
 */
public class GroupStatisticsBean {
    private String allPayUser;
    private String userNum;
    private String directSaleMoney;
    private String disMoney;
    private String yesterdayMoneyBySociety;
    private String sevenDayMoneyBySociety;

    public String getAllPayUser() { return allPayUser; }

    public String getUserNum() { return userNum; }

    public String getDirectSaleMoney() { return directSaleMoney; }

    public String getDisMoney() { return disMoney; }

    public String getYesterdayMoneyBySociety() { return yesterdayMoneyBySociety; }

    public String getSevenDayMoneyBySociety() { return sevenDayMoneyBySociety; }
}
