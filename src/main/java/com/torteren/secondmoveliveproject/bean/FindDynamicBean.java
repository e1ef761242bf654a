/*
 * Fully mutable record for one circle feed post: every field has a getter and a setter, so a
 * screen can edit a post in place. Besides the poster and content, it carries its circle (id,
 * name, membership flag) and counters next to the like flag.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 圈子动态流中的一条: lon 为所在圈子的 id, isJoin 2 已加入该圈子; dzstate 1 已赞 2 未赞.
 */
public class FindDynamicBean {
    private int id;
    private int userid;
    private String nick;
    private String pic;
    private String message;
    /**
     * Null when the response carries no images, so check before reading its size.
     */
    private List<String> imageList;
    private String createtime;
    /**
     * Kept as text although it identifies a circle; parse it before any numeric use.
     */
    private String lon;
    private String circleName;
    private int isJoin;
    private int dzstate;
    private int givenum;
    private int commentnum;
    private String medal;
    private int toushi;
    private int isBeckoning;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getUserid() { return userid; }

    public void setUserid(int userid) { this.userid = userid; }

    public String getNick() { return nick; }

    public void setNick(String nick) { this.nick = nick; }

    public String getPic() { return pic; }

    public void setPic(String pic) { this.pic = pic; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public List<String> getImageList() { return imageList; }

    public void setImageList(List<String> imageList) { this.imageList = imageList; }

    public String getCreatetime() { return createtime; }

    public void setCreatetime(String createtime) { this.createtime = createtime; }

    public String getLon() { return lon; }

    public void setLon(String lon) { this.lon = lon; }

    public String getCircleName() { return circleName; }

    public void setCircleName(String circleName) { this.circleName = circleName; }

    public int getIsJoin() { return isJoin; }

    public void setIsJoin(int isJoin) { this.isJoin = isJoin; }

    public int getDzstate() { return dzstate; }

    /**
     * Changing dzstate does not touch givenum. Going from 2 to 1 should be paired with raising
     * givenum, e.g. from 7 to 8, and the reverse when unliking.
     */
    public void setDzstate(int dzstate) { this.dzstate = dzstate; }

    public int getGivenum() { return givenum; }

    public void setGivenum(int givenum) { this.givenum = givenum; }

    public int getCommentnum() { return commentnum; }

    public void setCommentnum(int commentnum) { this.commentnum = commentnum; }

    public String getMedal() { return medal; }

    public void setMedal(String medal) { this.medal = medal; }

    public int getToushi() { return toushi; }

    public void setToushi(int toushi) { this.toushi = toushi; }

    public int getIsBeckoning() { return isBeckoning; }

    public void setIsBeckoning(int isBeckoning) { this.isBeckoning = isBeckoning; }
}
