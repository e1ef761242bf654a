/*
 * Flat record for one wall entry: the video address plus the poster's profile, with follow and
 * online states stored as ints.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 视频墙的一条视频和发布者的资料; id 为发布者的用户 id.
 */
public class VideoWallBean {
    private int id;
    private String usercode;
    private String nick;
    private String pic;
    private int sex;
    /**
     * An int here, while NearbyPeopleBean keeps age as a String.
     */
    private int age;
    private String address;
    private String mysign;
    private String video;
    /**
     * This class has no setters, so a changed follow state needs a new object or a refetch.
     */
    private int isguanzhu;
    private int onlinestatus;

    public int getId() { return id; }

    public String getUsercode() { return usercode; }

    public String getNick() { return nick; }

    public String getPic() { return pic; }

    public int getSex() { return sex; }

    public int getAge() { return age; }

    public String getAddress() { return address; }

    public String getMysign() { return mysign; }

    public String getVideo() { return video; }

    public int getIsguanzhu() { return isguanzhu; }

    public int getOnlinestatus() { return onlinestatus; }
}
