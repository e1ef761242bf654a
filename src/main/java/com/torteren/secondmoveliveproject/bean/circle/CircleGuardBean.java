/*
 * Read-only guard-list entry holding a user id, nickname, avatar and intimacy score; the class has
 * getters only, so nothing in it sets a field.
 */
package com.torteren.secondmoveliveproject.bean.circle;

/**
 * 圈子守护榜上的一人, 按亲密度排.
 */
public class CircleGuardBean {
    private int userId;
    private String nick;
    private String pic;
    private int intimacy;

    public int getUserId() { return userId; }

    public String getNick() { return nick; }

    public String getPic() { return pic; }

    public int getIntimacy() { return intimacy; }
}
