/*
 * Read-only contact record; intimacy is an int and reads 0 when a list does not send it.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 联系人 (以及消息页的其他用户列表): IM 账号, 昵称, 头像; 亲密度排行里还有亲密度.
 */
public class LinkmanBean {
    private int id;
    private String tengxuncode;
    private String nick;
    private String pic;
    private int intimacy;

    public int getId() { return id; }

    public String getTengxuncode() { return tengxuncode; }

    public String getNick() { return nick; }

    public String getPic() { return pic; }

    public int getIntimacy() { return intimacy; }
}
