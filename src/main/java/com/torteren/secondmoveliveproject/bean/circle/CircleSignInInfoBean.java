/*
 * Serializable snapshot of a circle's sign-in task, read through getters only, so it can pass
 * between screens through Java serialization. The diamond fields describe one pool: surplusDia is
 * what remains, receiveDia is what has been paid out, and manDia and woManDia are the amounts one
 * sign-in takes by sex.
 */
package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * 圈子 groupId 的签到任务: taskType 1 图文 2 视频 3 语音帖子; isSign 1 当前用户今天可签到;
 * 钻石池剩余 surplusDia, 已发出 receiveDia, 每次签到男 manDia 女 woManDia; updateTime 为任务设置时间.
 */
public class CircleSignInInfoBean implements Serializable {
    private int groupId;
    private int isSign;
    private int taskType;
    /**
     * The time is text and is not parsed here.
     */
    private String updateTime;
    private int woManDia;
    private int manDia;
    /**
     * The visit, sign-in and online counts are plain ints with no derivation in this class.
     */
    private int visitNum;
    private int signinNum;
    private int onlineNum;
    private int surplusDia;
    private int receiveDia;

    public int getGroupId() { return groupId; }

    public int getIsSign() { return isSign; }

    public int getTaskType() { return taskType; }

    public String getUpdateTime() { return updateTime; }

    public int getWoManDia() { return woManDia; }

    public int getManDia() { return manDia; }

    public int getVisitNum() { return visitNum; }

    public int getSigninNum() { return signinNum; }

    public int getOnlineNum() { return onlineNum; }

    public int getSurplusDia() { return surplusDia; }

    public int getReceiveDia() { return receiveDia; }
}
