/*
 * Holds one circle's settings and the current user's standing in it as a flat, mutable record.
 * Every field has a getter and a setter, so a holder can patch values in place, for example
 * setIsJoin(2) or setUserNum(userNum + 1). Most switches are small int codes whose meaning differs
 * by field, so each check must use the code noted on that field, not a shared true/false rule.
 * Money amounts are text in yuan. The class is Serializable, and its fields are only ints, Strings
 * and one boolean.
 */
package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * 圈子, 按当前用户看: role 2 圈主 3 合伙人 4 管理 1 成员, isJoin 2 已加入 1 未加入.
 * 订单列表中的一项也是它: userNick 为付款人, content 为所买内容, moneyNum 为金额.
 */
public class CircleBean implements Serializable {
    /**
     * The numeric key, while shortId below is the text shown to users.
     */
    private int id;
    private String minGroupName;//圈子名
    private String groupHeads;//圈子头像
    private int trendsNum;//帖子数
    private String shortId;//圈子ID, 展示用
    private int userId;//圈主
    private String userNick;//圈主昵称
    /**
     * Codes do not follow rank order. A check such as role >= 2 matches owner, partner and admin
     * together and excludes a plain member (1).
     */
    private int role;
    private int type;//1 圈子, 2 群
    /**
     * Joined is 2, so a non-zero test is not enough, because 1 is also non-zero.
     */
    private int isJoin;
    /**
     * The only boolean field. It defaults to false, and its accessors are isCreate() and
     * setCreate(...).
     */
    private boolean isCreate;//列表里的"创建圈子"一格
    private int isMoney;//1 免费, 2 付费
    /**
     * Text in yuan, such as "9.9", so parse it before doing math. It matters only when isMoney is
     * 2.
     */
    private String moneyNum;//入圈价格 (元)
    /**
     * Worked cases: 1 gives one month, 2 gives one year, and 0 or 3 both fall into the permanent
     * case.
     */
    private int cycleNum;//会员期: 1 一个月, 2 一年, 其他 永久
    private String groupCoverImage;//封面背景
    private String content;//简介
    private int createDay;//创建天数
    /**
     * Split on commas: "a,b" gives two labels.
     */
    private String trendsLabel;//帖子标签, 逗号分隔
    private int isShare;//1 可分享, 2 不可
    private int isExplicit;//1 公开, 2 不公开
    private int isOnlineLook;//1 显示在线成员, 0 不显示
    private int isSignLook;//1 开启签到, 0 关闭
    private int isOneDay;//1 开启, 2 关闭
    /**
     * Checked against role. With limit 3, an owner (2) or partner (3) may post, but an admin (4)
     * or member (1) may not. Limit 4 adds admins, and limit 1 allows every role.
     */
    private int trendsFreeLimits;//免费帖发布权限: 1 所有人 2 仅圈主 3 圈主,合伙人 4 圈主,合伙人,管理
    private int trendsPayLimits;//付费帖发布权限, 取值同上
    /**
     * Read together with destroyTime and the two compliance targets below.
     */
    private int groupState;//0 未达标 (到期销毁), 1 正常
    /**
     * Whole seconds: 90061 is 1 day, 1 hour, 1 minute and 1 second.
     */
    private int destroyTime;//距销毁的秒数
    /**
     * Compare with trendsNum: 12 needed and 9 posted leaves 3 to go.
     */
    private int complianceTrends;//达标所需帖子数
    /**
     * Compare with userNum the same way: 20 needed and 15 members leaves 5.
     */
    private int complianceUser;//达标所需人数
    /**
     * Together with userNum this gives a fill level, such as 15 of 50.
     */
    private int countNum;//人数上限
    private int userNum;//成员数
    private int isLookWechat;//1 显示圈主微信, 2 不显示
    /**
     * May be null for other users, so handle null before display.
     */
    private String wechatNum;//圈主微信号 (圈主和已解锁的人才有)
    private String wechatNumMoney;//解锁微信价格 (元)
    private int guardState;//1 开启守护, 2 关闭
    /**
     * All three guard prices are text in yuan and apply when guardState is 1.
     */
    private String vipMonth;//守护价格: 每月
    private String vipYear;//每年
    private String vipEternity;//永久
    /**
     * Uses 1/0, while guardState uses 1/2, so the two need different checks.
     */
    private int isBuyGuard;//当前用户是否为守护: 1 是, 0 否
    private int intimacy;//当前用户的亲密度
    /**
     * When 1, noticeTitle and noticeContent hold the notice to show.
     */
    private int isUpNotice;//1 有未确认的公告
    private String noticeTitle;
    private String noticeContent;
    private String createTime;
    /**
     * Text, like createTime; neither is parsed here.
     */
    private String joinTime;//当前用户加入时间

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getMinGroupName() { return minGroupName; }

    public void setMinGroupName(String minGroupName) { this.minGroupName = minGroupName; }

    public String getGroupHeads() { return groupHeads; }

    public void setGroupHeads(String groupHeads) { this.groupHeads = groupHeads; }

    public int getTrendsNum() { return trendsNum; }

    public void setTrendsNum(int trendsNum) { this.trendsNum = trendsNum; }

    public String getShortId() { return shortId; }

    public void setShortId(String shortId) { this.shortId = shortId; }

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public String getUserNick() { return userNick; }

    public void setUserNick(String userNick) { this.userNick = userNick; }

    public int getRole() { return role; }

    public void setRole(int role) { this.role = role; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public int getIsJoin() { return isJoin; }

    public void setIsJoin(int isJoin) { this.isJoin = isJoin; }

    public boolean isCreate() { return isCreate; }

    public void setCreate(boolean isCreate) { this.isCreate = isCreate; }

    public int getIsMoney() { return isMoney; }

    public void setIsMoney(int isMoney) { this.isMoney = isMoney; }

    public String getMoneyNum() { return moneyNum; }

    public void setMoneyNum(String moneyNum) { this.moneyNum = moneyNum; }

    public int getCycleNum() { return cycleNum; }

    public void setCycleNum(int cycleNum) { this.cycleNum = cycleNum; }

    public String getGroupCoverImage() { return groupCoverImage; }

    public void setGroupCoverImage(String groupCoverImage) { this.groupCoverImage = groupCoverImage; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public int getCreateDay() { return createDay; }

    public void setCreateDay(int createDay) { this.createDay = createDay; }

    public String getTrendsLabel() { return trendsLabel; }

    public void setTrendsLabel(String trendsLabel) { this.trendsLabel = trendsLabel; }

    public int getIsShare() { return isShare; }

    public void setIsShare(int isShare) { this.isShare = isShare; }

    public int getIsExplicit() { return isExplicit; }

    public void setIsExplicit(int isExplicit) { this.isExplicit = isExplicit; }

    public int getIsOnlineLook() { return isOnlineLook; }

    public void setIsOnlineLook(int isOnlineLook) { this.isOnlineLook = isOnlineLook; }

    public int getIsSignLook() { return isSignLook; }

    public void setIsSignLook(int isSignLook) { this.isSignLook = isSignLook; }

    public int getIsOneDay() { return isOneDay; }

    public void setIsOneDay(int isOneDay) { this.isOneDay = isOneDay; }

    public int getTrendsFreeLimits() { return trendsFreeLimits; }

    public void setTrendsFreeLimits(int trendsFreeLimits) { this.trendsFreeLimits = trendsFreeLimits; }

    public int getTrendsPayLimits() { return trendsPayLimits; }

    public void setTrendsPayLimits(int trendsPayLimits) { this.trendsPayLimits = trendsPayLimits; }

    public int getGroupState() { return groupState; }

    public void setGroupState(int groupState) { this.groupState = groupState; }

    public int getDestroyTime() { return destroyTime; }

    public void setDestroyTime(int destroyTime) { this.destroyTime = destroyTime; }

    public int getComplianceTrends() { return complianceTrends; }

    public void setComplianceTrends(int complianceTrends) { this.complianceTrends = complianceTrends; }

    public int getComplianceUser() { return complianceUser; }

    public void setComplianceUser(int complianceUser) { this.complianceUser = complianceUser; }

    public int getCountNum() { return countNum; }

    public void setCountNum(int countNum) { this.countNum = countNum; }

    public int getUserNum() { return userNum; }

    public void setUserNum(int userNum) { this.userNum = userNum; }

    public int getIsLookWechat() { return isLookWechat; }

    public void setIsLookWechat(int isLookWechat) { this.isLookWechat = isLookWechat; }

    public String getWechatNum() { return wechatNum; }

    public void setWechatNum(String wechatNum) { this.wechatNum = wechatNum; }

    public String getWechatNumMoney() { return wechatNumMoney; }

    public void setWechatNumMoney(String wechatNumMoney) { this.wechatNumMoney = wechatNumMoney; }

    public int getGuardState() { return guardState; }

    public void setGuardState(int guardState) { this.guardState = guardState; }

    public String getVipMonth() { return vipMonth; }

    public void setVipMonth(String vipMonth) { this.vipMonth = vipMonth; }

    public String getVipYear() { return vipYear; }

    public void setVipYear(String vipYear) { this.vipYear = vipYear; }

    public String getVipEternity() { return vipEternity; }

    public void setVipEternity(String vipEternity) { this.vipEternity = vipEternity; }

    public int getIsBuyGuard() { return isBuyGuard; }

    public void setIsBuyGuard(int isBuyGuard) { this.isBuyGuard = isBuyGuard; }

    public int getIntimacy() { return intimacy; }

    public void setIntimacy(int intimacy) { this.intimacy = intimacy; }

    public int getIsUpNotice() { return isUpNotice; }

    public void setIsUpNotice(int isUpNotice) { this.isUpNotice = isUpNotice; }

    public String getNoticeTitle() { return noticeTitle; }

    public void setNoticeTitle(String noticeTitle) { this.noticeTitle = noticeTitle; }

    public String getNoticeContent() { return noticeContent; }

    public void setNoticeContent(String noticeContent) { this.noticeContent = noticeContent; }

    public String getCreateTime() { return createTime; }

    public void setCreateTime(String createTime) { this.createTime = createTime; }

    public String getJoinTime() { return joinTime; }

    public void setJoinTime(String joinTime) { this.joinTime = joinTime; }
}
