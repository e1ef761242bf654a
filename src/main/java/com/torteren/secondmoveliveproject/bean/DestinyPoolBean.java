/*
 * Read-only pool entry. userid is numeric while tengxuncode is a separate text account, and
 * neither is derived from the other here.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 缘分池的一条: 发布者和内容.
 */
public class DestinyPoolBean {
    private int userid;
    private String tengxuncode;
    private String nick;
    private String pic;
    private String message;
    private String image;

    public int getUserid() { return userid; }

    public String getTengxuncode() { return tengxuncode; }

    public String getNick() { return nick; }

    public String getPic() { return pic; }

    public String getMessage() { return message; }

    public String getImage() { return image; }
}
