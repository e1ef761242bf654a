/*
 * Holds a combined search result: one circle object and a list of matched users, each with an id,
 * a nick and a picture.
 */
package com.torteren.secondmoveliveproject.bean;

import com.torteren.secondmoveliveproject.bean.circle.CircleBean;

import java.util.List;

/**
 * 圈子页的搜索结果: ID 相符的圈子 (没有时 id 为 0) 和昵称或 ID 相符的用户.
 */
public class SearchAllBean {
    /**
     * Check getId() for 0 before treating this as a match.
     */
    private CircleBean circle;
    private List<UserBean> user;

    public CircleBean getCircle() { return circle; }

    public List<UserBean> getUser() { return user; }

    public static class UserBean {
        private int id;
        private String nick;
        private String pic;

        public int getId() { return id; }

        public String getNick() { return nick; }

        public String getPic() { return pic; }
    }
}
