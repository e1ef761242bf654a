/*
 * Mutable, Serializable record for one comment under a post: author, text, an optional image and
 * an optional reply target, each field with a getter and a setter.
 */
package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * 帖子的评论; replyNick 不为空时是对某条评论的回复.
 */
public class CircleCommentBean implements Serializable {
    private int id;
    private int userId;
    private String nick;
    private String pic;
    private String content;
    private String image;
    /**
     * Test for both null and empty, because the reply case in the class comment depends on this
     * being non-empty.
     */
    private String replyNick;
    /**
     * setAction(1) marks the comment as liked in place. No count field here changes with it.
     */
    private int action;//1 已赞
    /**
     * Stays text; nothing here parses it.
     */
    private String createTime;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public String getNick() { return nick; }

    public void setNick(String nick) { this.nick = nick; }

    public String getPic() { return pic; }

    public void setPic(String pic) { this.pic = pic; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public String getReplyNick() { return replyNick; }

    public void setReplyNick(String replyNick) { this.replyNick = replyNick; }

    public int getAction() { return action; }

    public void setAction(int action) { this.action = action; }

    public String getCreateTime() { return createTime; }

    public void setCreateTime(String createTime) { this.createTime = createTime; }
}
