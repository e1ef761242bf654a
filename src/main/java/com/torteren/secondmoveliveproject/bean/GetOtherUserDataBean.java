/*
 * Another user's profile response. DataBean and its nested VIP and voice-signature types implement
 * Serializable, so the whole profile can be passed in an Intent or Bundle as one object. Any
 * nested type added later must also be Serializable or that fails. Remark name, video address and
 * video review state are public fields; the rest are read through getters only.
 */
package com.torteren.secondmoveliveproject.bean;

import java.io.Serializable;

/**
 * 他人资料 (APP_lookTinfo 返回).
 */
public class GetOtherUserDataBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public DataBean getData() { return data; }

    /**
     * No serialVersionUID is declared, so any field change alters the computed id, and older
     * serialized copies then fail to load.
     */
    public static class DataBean implements Serializable {
        public String bgbeizhu;//备注名
        public String video;//视频墙视频地址
        public int videostate;//视频审核状态, 1 通过
        private int id;
        private String usercode;//用户ID号
        private String tengxuncode;//IM 账号
        private String nick;
        private String pic;
        private int sex;//1 男 2 女
        private String birthday;
        /**
         * Text, separate from birthday; neither is computed from the other here.
         */
        private String age;
        private String xingxiang;//形象标签, 逗号分隔
        private String mysign;//签名
        private String definition;//类型标签
        private String createtime;
        private String onlinestatus;//1 在线
        private int fansnum;//粉丝数
        private int notDongtaiState;
        private int guanzhuState;//1 已关注 2 未关注
        private VipMapBean vipMap;
        private SignatureDtoBean signatureDto;

        public int getId() { return id; }

        public String getUsercode() { return usercode; }

        public String getTengxuncode() { return tengxuncode; }

        public String getNick() { return nick; }

        public String getPic() { return pic; }

        public int getSex() { return sex; }

        public String getBirthday() { return birthday; }

        public String getAge() { return age; }

        public String getXingxiang() { return xingxiang; }

        public String getMysign() { return mysign; }

        public String getDefinition() { return definition; }

        public String getCreatetime() { return createtime; }

        public String getOnlinestatus() { return onlinestatus; }

        public int getFansnum() { return fansnum; }

        public int getNotDongtaiState() { return notDongtaiState; }

        public int getGuanzhuState() { return guanzhuState; }

        public VipMapBean getVipMap() { return vipMap; }

        public SignatureDtoBean getSignatureDto() { return signatureDto; }

        public static class VipMapBean implements Serializable {
            /**
             * A string, so test it with "1".equals(...), not against the number 1.
             */
            private String isVip;//1 为会员

            public String getIsVip() { return isVip; }
        }

        /* 语音签名 */
        public static class SignatureDtoBean implements Serializable {
            private String voiceUrl;
            /**
             * Also a string, so compare it with "2" as text.
             */
            private String status;//2 审核通过
            /**
             * An int, 0 when absent.
             */
            private int voiceSeconds;

            public String getVoiceUrl() { return voiceUrl; }

            public int getVoiceSeconds() { return voiceSeconds; }

            public String getStatus() { return status; }
        }
    }
}
