/*
 * Read-only income summary for a circle owner, exposed through getters only. Every value is a
 * String, so callers format or parse each one themselves.
 */
package com.torteren.secondmoveliveproject.bean.circle;

/**
 * 圈主的收入统计 (元).
 */
public class CircleStatisticsBean {
    /**
     * This is a count of users, yet it is stored as text like the money fields.
     */
    private String allPayUser;
    private String allMoney;
    private String allGuardMoney;
    private String allTrendsMoney;
    private String allWechatMoney;
    private String allVipMoney;
    private String allDiaMoney;
    private String allJoinOtherMoney;
    /**
     * Recent income, beside the all-time totals above, is split into yesterday and the last seven
     * days.
     */
    private String yesterdayMoney;
    private String sevenDayMoney;

    public String getAllPayUser() { return allPayUser; }

    public String getAllMoney() { return allMoney; }

    public String getAllGuardMoney() { return allGuardMoney; }

    public String getAllTrendsMoney() { return allTrendsMoney; }

    public String getAllWechatMoney() { return allWechatMoney; }

    public String getAllVipMoney() { return allVipMoney; }

    public String getAllDiaMoney() { return allDiaMoney; }

    public String getAllJoinOtherMoney() { return allJoinOtherMoney; }

    public String getYesterdayMoney() { return yesterdayMoney; }

    public String getSevenDayMoney() { return sevenDayMoney; }
}
