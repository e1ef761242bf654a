/*
 * Login response mapped onto nested read-only classes. code and msg report the status, DataBean
 * carries the token and the logged-in user, and UserBean holds that user's profile and settings.
 * Apart from two public UserBean fields, every field is private and has no setter. Values
 * therefore arrive only through reflective filling, such as a JSON parser.
 */
package com.torteren.secondmoveliveproject.bean.login;

/**
 * 登录接口返回: data 里是 token 和登录用户.
 */
public class LoginUserBean {

    /**
     * The response status. data stays null when the response carries none, so check code and data
     * before reading the token or the user.
     */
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
     * It is static, so it can be created without an enclosing LoginUserBean.
     */
    public static class DataBean {
        /**
         * The session token is returned as is; this class does not store it anywhere.
         */
        private String token;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * It is static like DataBean, so a parser can create it on its own.
         */
        public static class UserBean {
            /**
             * Unlike the other fields, these two are public and have no getters, so read them
             * directly.
             */
            public int isReal;//实名状态: 0 未实名 1 审核中 3 未通过
            public int isConstraintRealNew;//1 强制实名
            private int id;
            private int sex;
            private String pic;
            private String usercode;
            private String tengxuncode;
            /**
             * This is not the response status: here code is a String on the user, while
             * LoginUserBean.getCode returns the int status.
             */
            private String code;
            private String loginname;
            private String createtime;
            private String charmvalue;
            /**
             * Balances are strings, so parse them before comparing or adding.
             */
            private String diamonds;
            private String jinbi;
            private String dongtai;
            private String dongtaiall;
            private String endonlinetime;
            /**
             * fansnum is an int while fansnumall is text, so the two cannot be compared without
             * parsing.
             */
            private int fansnum;
            private String fansnumall;
            private String guanzhu;
            private String friendmessage;
            private String giftfunction;
            private String invitationcode;
            private String messagealert;
            private String mi;
            private String nearfunction;
            /**
             * This is a String here, while GroupPreviewBean's member onlinestatus is an int, so
             * the values are not interchangeable as they are.
             */
            private String onlinestatus;
            private String shipinstate;
            private String shipinzb;
            private String yinpinzb;
            private String teenagers;
            private int states;
            private int iswanshan;
            /**
             * Coordinates are strings, so parse them before any distance calculation.
             */
            private String lat;
            private String lon;

            public int getId() {
                return id;
            }

            public int getSex() {
                return sex;
            }

            public String getPic() {
                return pic;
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

            public String getFriendmessage() {
                return friendmessage;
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

            public int getStates() {
                return states;
            }

            public int getIswanshan() {
                return iswanshan;
            }

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }
        }
    }
}
