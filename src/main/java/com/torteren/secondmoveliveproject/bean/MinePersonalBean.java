/*
 * Own-profile response. The outer code and msg describe the call, and setData can swap in a whole
 * profile. DataBean mixes public fields, which any holder can overwrite, with private fields
 * behind getters. Only sex, nick, pic, birthday, mysign, teenagers, isSettled and societyShortId
 * have setters, so these are the ones that can change on a held copy, e.g. after a profile edit.
 * Every other private field changes only by replacing the DataBean.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 个人资料 (APP_getMessage 返回), 也是 UserInfoHelper 缓存的当前用户资料.
 */
public class MinePersonalBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The only mutator on the outer bean; code and msg keep the values they were parsed with.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String video;//视频墙视频地址
        public String emailSh;//反馈邮箱
        public int wxPayState;//微信支付状态, 2 时走微信支付
        public int isdisturb;//免打扰状态
        private int id;
        private int sex;//1 男 2 女
        private String nick;
        private String pic;//头像
        private String usercode;//用户ID号
        private String tengxuncode;//IM 账号
        /**
         * A String inside the profile, distinct from the outer int code of the response.
         */
        private String code;
        private String loginname;
        private String createtime;
        /**
         * charmvalue, diamonds and jinbi are text, so parse them before arithmetic; in Java "100"
         * + 1 gives "1001", not 101.
         */
        private String charmvalue;
        private String diamonds;
        private String jinbi;
        private String dongtai;
        private String dongtaiall;
        private String endonlinetime;
        /**
         * fansnum is an int while fansnumall is text; they are separate fields and neither is
         * derived from the other here.
         */
        private int fansnum;
        private String fansnumall;
        private String guanzhu;
        private String giftfunction;
        private String invitationcode;
        private String messagealert;
        private String mi;
        private String nearfunction;
        private String onlinestatus;
        private String shipinstate;
        private String shipinzb;
        private String yinpinzb;
        private String teenagers;//青少年模式
        /**
         * states, status, isReal and other int flags read 0 when the response omits them, which
         * may differ from any value the server sends.
         */
        private int states;
        private int status;//实名认证状态
        private int isReal;//实名状态
        private int isConstraintRealNew;//是否强制实名
        private int iswanshan;//是否完善信息, 2 未完善
        private String address;
        private String xingxiang;//形象照
        private String birthday;
        private String mysign;//签名
        /**
         * lat and lon are strings; Double.parseDouble throws NumberFormatException on empty text
         * and NullPointerException on null, so check them first.
         */
        private String lat;
        private String lon;
        private String biaoqianname;//标签名称
        private String nianshouru;//年收入
        private String shengao;//身高
        private String zhiyename;//职业
        private String tizhong;//体重
        private int isguizu;//贵族
        private String medal;//勋章
        private String guizutime;
        private int nobleid;//贵族id
        private String headWear;
        private int roomcollectnum;
        private int issendimg;//聊天发送图片
        /**
         * Text; parse it before comparing with a balance such as diamonds.
         */
        private String minimgmoney;
        private String customerUrl;//客服地址
        private int freetime;//免费通话时长
        private int chatCoupons;//聊天券
        private int isSettled;//圈子入驻状态
        private String groupAuthWx;
        private String groupAuthWxNew;
        private String societyShortId;
        /**
         * Null when the response omits it, so check it before reading isVip.
         */
        private VipMapBean vipMap;
        /**
         * May be null or empty. Each entry pairs an auth key with an int status, which reads 0
         * when absent.
         */
        private List<UserAuthDtoListBean> userAuthDtoList;

        public int getId() {
            return id;
        }

        public int getSex() {
            return sex;
        }

        /**
         * Changes only the held copy; nothing here writes it back to storage or to the server.
         */
        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getTengxuncode() {
            return tengxuncode;
        }

        public String getCode() {
            return code;
        }

        public String getLoginname() {
            return loginname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCharmvalue() {
            return charmvalue;
        }

        public String getDiamonds() {
            return diamonds;
        }

        public String getJinbi() {
            return jinbi;
        }

        public String getDongtai() {
            return dongtai;
        }

        public String getDongtaiall() {
            return dongtaiall;
        }

        public String getEndonlinetime() {
            return endonlinetime;
        }

        public int getFansnum() {
            return fansnum;
        }

        public String getFansnumall() {
            return fansnumall;
        }

        public String getGuanzhu() {
            return guanzhu;
        }

        public String getGiftfunction() {
            return giftfunction;
        }

        public String getInvitationcode() {
            return invitationcode;
        }

        public String getMessagealert() {
            return messagealert;
        }

        public String getMi() {
            return mi;
        }

        public String getNearfunction() {
            return nearfunction;
        }

        public String getOnlinestatus() {
            return onlinestatus;
        }

        public String getShipinstate() {
            return shipinstate;
        }

        public String getShipinzb() {
            return shipinzb;
        }

        public String getYinpinzb() {
            return yinpinzb;
        }

        public String getTeenagers() {
            return teenagers;
        }

        /**
         * Stored as text, so callers compare it as a string rather than a number.
         */
        public void setTeenagers(String teenagers) {
            this.teenagers = teenagers;
        }

        public int getStates() {
            return states;
        }

        public int getStatus() {
            return status;
        }

        public int getIsReal() {
            return isReal;
        }

        public int getIsConstraintRealNew() {
            return isConstraintRealNew;
        }

        public int getIswanshan() {
            return iswanshan;
        }

        public String getAddress() {
            return address;
        }

        public String getXingxiang() {
            return xingxiang;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getMysign() {
            return mysign;
        }

        public void setMysign(String mysign) {
            this.mysign = mysign;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getBiaoqianname() {
            return biaoqianname;
        }

        public String getNianshouru() {
            return nianshouru;
        }

        public String getShengao() {
            return shengao;
        }

        public String getZhiyename() {
            return zhiyename;
        }

        public String getTizhong() {
            return tizhong;
        }

        public int getIsguizu() {
            return isguizu;
        }

        public String getMedal() {
            return medal;
        }

        public String getGuizutime() {
            return guizutime;
        }

        public int getNobleid() {
            return nobleid;
        }

        public String getHeadWear() {
            return headWear;
        }

        public int getRoomcollectnum() {
            return roomcollectnum;
        }

        public int getIssendimg() {
            return issendimg;
        }

        public String getMinimgmoney() {
            return minimgmoney;
        }

        public String getCustomerUrl() {
            return customerUrl;
        }

        public int getFreetime() {
            return freetime;
        }

        public int getChatCoupons() {
            return chatCoupons;
        }

        public int getIsSettled() {
            return isSettled;
        }

        /**
         * Changes only the held copy; nothing here stores it, so a caller wanting it kept must
         * store the bean again.
         */
        public void setIsSettled(int isSettled) {
            this.isSettled = isSettled;
        }

        public String getGroupAuthWx() {
            return groupAuthWx;
        }

        public String getGroupAuthWxNew() {
            return groupAuthWxNew;
        }

        public String getSocietyShortId() {
            return societyShortId;
        }

        public void setSocietyShortId(String societyShortId) {
            this.societyShortId = societyShortId;
        }

        public VipMapBean getVipMap() {
            return vipMap;
        }

        public List<UserAuthDtoListBean> getUserAuthDtoList() {
            return userAuthDtoList;
        }

        public static class VipMapBean {
            /**
             * A string, so test it with "1".equals(...), not by numeric comparison.
             */
            private String isVip;//1 为会员

            public String getIsVip() {
                return isVip;
            }
        }

        /**
         * Per-user auth entry mirroring the key and status of the auth list.
         */
        public static class UserAuthDtoListBean {
            private String authNameEn;
            private int status;

            public String getAuthNameEn() {
                return authNameEn;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
