/*
 * Holds one page of user cards for the recommended and nearby lists. The outer object carries only
 * the data list, and each DataBean is one user with profile text, numeric status flags and a
 * nested VIP marker. Most fields are private with getters only. isBeckoning alone has a setter, so
 * a card's state can be changed in place.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 用户列表 (推荐, 附近): {code, msg, data: [用户]}.
 */
public class NearbyPeopleBean {

    /**
     * Null until filled, so an object built without data returns null here, not an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * Public, unlike the other fields, so it can be read or overwritten directly.
         */
        public int goddessLevel;//女神等级
        public String definition;//类型标签
        private int userid;
        private String usercode;
        private String texcode;//IM 账号
        private String usernick;
        private String usericon;
        private int usersex;//1 男 2 女
        private String age;
        private String shengao;//身高
        private String zhiyename;//职业
        private String address;
        private String qianming;//签名
        private String medal;//勋章图片
        private String voiceSignature;//语音介绍地址
        private String voiceSignatureSeconds;
        private int onlinestatus;//0, 1 在线
        /**
         * The set value is 2 here, while status below uses 1.
         */
        private int isReal;//2 真人认证
        private int status;//1 实名认证
        private int isBeckoning;//1 已心动
        private int wealthLevel;//财富等级
        /**
         * Null when not filled, so check it before calling getIsVip(). isVip is text, so compare
         * it as "1".equals(...).
         */
        private VipMapBean vipMap;

        public int getUserid() { return userid; }

        public String getUsercode() { return usercode; }


        public String getTexcode() { return texcode; }

        public String getUsernick() { return usernick; }

        public String getUsericon() { return usericon; }

        public int getUsersex() { return usersex; }

        public String getAge() { return age; }

        public String getShengao() { return shengao; }

        public String getZhiyename() { return zhiyename; }

        public String getAddress() { return address; }

        public String getQianming() { return qianming; }

        public String getMedal() { return medal; }

        public String getVoiceSignature() { return voiceSignature; }

        public String getVoiceSignatureSeconds() { return voiceSignatureSeconds; }

        public int getOnlinestatus() { return onlinestatus; }

        public int getIsReal() { return isReal; }

        public int getStatus() { return status; }

        public int getIsBeckoning() { return isBeckoning; }

        /**
         * The only setter in DataBean: setIsBeckoning(1) puts the card into the state noted on the
         * field without a refetch.
         */
        public void setIsBeckoning(int isBeckoning) { this.isBeckoning = isBeckoning; }

        public int getWealthLevel() { return wealthLevel; }

        public VipMapBean getVipMap() { return vipMap; }

        public static class VipMapBean {
            private String isVip;//1 会员

            public String getIsVip() { return isVip; }
        }
    }
}
