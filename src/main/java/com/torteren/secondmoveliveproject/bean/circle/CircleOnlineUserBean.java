/*
 * One user row shared by several circle lists, read through getters only. createTime and role
 * carry meaning only for the list kinds named in the class note.
 */
package com.torteren.secondmoveliveproject.bean.circle;

/**
 * 圈子里的一个用户: 在线成员, 或看过我的人 (createTime 为来访时间), 或圈子 / 店铺的成员 (role 为其角色).
 */
public class CircleOnlineUserBean {
    private int id;
    private String nick;
    private String pic;
    private String createTime;
    private int role;

    public int getId() { return id; }

    public String getNick() { return nick; }

    public String getPic() { return pic; }

    public String getCreateTime() { return createTime; }

    public int getRole() { return role; }
}
