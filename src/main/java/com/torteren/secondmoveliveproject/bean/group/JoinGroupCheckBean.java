/*
 * Read-only row for one applicant: id, nickname, avatar, and the request time kept as an unparsed
 * string.
 */
package com.torteren.secondmoveliveproject.bean.group;

/**
 * 一条待审核的入群申请.
 */
public class JoinGroupCheckBean {
    private int id;
    private String nick;
    private String pic;
    private String createTime;

    public int getId() { return id; }

    public String getNick() { return nick; }

    public String getPic() { return pic; }

    public String getCreateTime() { return createTime; }
}
