/*
 * Read-only comment record with getters only. id is an int while parentId and userId are strings,
 * so a top-level check compares parentId as text. createtime stays unparsed text, and likeNum is
 * kept separately from the action flag.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 文章的评论: parentId 为 "0" 时是一级评论, 否则是对 replyNick 的回复.
 */
public class ArticleCommentBean {
    private int id;
    /**
     * Text, not a number: compare with "0" using equals; null when the response omits it.
     */
    private String parentId;
    private String userId;
    private String nick;
    private String userheads;
    private int sex;
    private String definition;
    private String content;
    private String replyNick;
    private int action;//1 已点赞
    private int likeNum;
    private String createtime;

    public int getId() { return id; }

    public String getParentId() { return parentId; }

    public String getUserId() { return userId; }

    public String getNick() { return nick; }

    public String getUserheads() { return userheads; }

    public int getSex() { return sex; }

    public String getDefinition() { return definition; }

    public String getContent() { return content; }

    public String getReplyNick() { return replyNick; }

    public int getAction() { return action; }

    public int getLikeNum() { return likeNum; }

    public String getCreatetime() { return createtime; }
}
