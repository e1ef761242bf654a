/*
 * Preview payload for one group, split into three nested read-only parts: the member list, the
 * daily task jackpot, and the sign-in log. Nothing here initialises the two lists or the jackpot,
 * so each stays null unless it is filled. Callers should check for null before iterating.
 */
package com.torteren.secondmoveliveproject.bean.group;

import java.util.List;

/**
 * 群预览: 成员, 任务奖池, 签到记录.
 */
public class GroupPreviewBean {
    private List<AllGroupUserDTO> allGroupUser;
    private RongMinGroupJackpotDTO rongMinGroupJackpot;
    private List<SignInListDTO> signInList;

    public List<AllGroupUserDTO> getAllGroupUser() { return allGroupUser; }

    public RongMinGroupJackpotDTO getRongMinGroupJackpot() { return rongMinGroupJackpot; }

    public List<SignInListDTO> getSignInList() { return signInList; }

    /**
     * One member row with id, nickname, avatar and an online flag.
     */
    public static class AllGroupUserDTO {
        private int id;
        private String nick;
        private String pic;
        /**
         * The note gives meaning only to 1, so treat any other value as not online.
         */
        private int onlinestatus;//1 在线

        public int getId() { return id; }

        public String getNick() { return nick; }

        public String getPic() { return pic; }

        public int getOnlinestatus() { return onlinestatus; }
    }

    /* 每日任务奖池: 签到的人按性别领 manDia / woManDia, surplusDia 为剩余, receiveDia 为已领 */
    public static class RongMinGroupJackpotDTO {
        /**
         * This mapping differs from CircleSignInInfoBean, where 2 is video; here any value other
         * than 1 or 3 counts as video.
         */
        private int taskType;//1 图文 3 语音 其他 视频
        private int visitNum;
        private int signinNum;
        private int onlineNum;
        private int surplusDia;
        private int woManDia;
        private int manDia;
        private int receiveDia;

        public int getTaskType() { return taskType; }

        public int getVisitNum() { return visitNum; }

        public int getSigninNum() { return signinNum; }

        public int getOnlineNum() { return onlineNum; }

        public int getSurplusDia() { return surplusDia; }

        public int getWoManDia() { return woManDia; }

        public int getManDia() { return manDia; }

        public int getReceiveDia() { return receiveDia; }
    }

    /**
     * One sign-in log entry: who signed and when, with the time kept as unparsed text.
     */
    public static class SignInListDTO {
        private String nick;
        private String pic;
        private String createTime;

        public String getNick() { return nick; }

        public String getPic() { return pic; }

        public String getCreateTime() { return createTime; }
    }
}
