package com.torteren.secondmoveliveproject.bean;

/**
 * 用户列表的一项.
 */
public class NearbyPeopleBean {

    public static class DataBean {
        private int userid;
        private String usercode;
        private String usernick;
        private String usericon;

        public int getUserid() { return userid; }

        public String getUsercode() { return usercode; }

        public String getUsernick() { return usernick; }

        public String getUsericon() { return usericon; }
    }
}
