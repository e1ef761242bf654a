/*
 * Read-only id, nickname and avatar for one recommended user, exposed through getters only.
 */
package com.torteren.secondmoveliveproject.bean.circle;

/**
 * 推荐的用户.
 */
public class CircleRecommendUserBean {
    private int id;
    private String nick;
    private String pic;

    public int getId() { return id; }

    public String getNick() { return nick; }

    public String getPic() { return pic; }
}
