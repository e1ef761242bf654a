/*
 * Mutable, Serializable record for one post in a circle: author fields, text and media, payment
 * state, counters and display marks, each with a getter and a setter. The flags use mixed codes: 1
 * means set for isMoney, isBuy and action, but 2 means set for isTop and isEssence. Each check
 * therefore has to use that field's own value. Media arrive as text: image is a comma list, video
 * has a separate cover, and voice has a length in seconds.
 */
package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * 圈子里的帖子, 按当前用户看: action 1 已赞, isBuy 1 已付费, role 为当前用户在圈中的角色.
 */
public class CircleDynamicBean implements Serializable {
    private int id;
    private int userId;
    private String nick;
    private String headImage;
    private int sex;
    private String tengxuncode;
    private int groupId;
    /**
     * Same codes as CircleBean.role: 2 owner, 3 partner, 4 admin, 1 member.
     */
    private int role;
    private String title;
    private String content;
    private String trendsLabel;
    /**
     * Split on commas: "a,b,c" gives three images. For paid posts, read it with isMoneyimageNum.
     */
    private String image;//图片, 逗号分隔
    private String video;
    private String videoCover;
    private String voice;
    /**
     * An int count of seconds; 75 shows as 1:15.
     */
    private int voiceTime;//秒
    private String createTime;
    /**
     * Only 1 marks a paid post, and isBuy records whether the current user has paid for it. With
     * 0, the post is free and isBuy has no effect on viewing.
     */
    private int isMoney;//1 付费查看, 0 免费
    /**
     * Price text, used when isMoney is 1.
     */
    private String moneyNum;
    /**
     * Example: with 5 images and a value of 2, two can be shown before purchase and three stay
     * hidden.
     */
    private int isMoneyimageNum;//付费帖可预览的图片数
    private int isBuy;
    /**
     * setAction does not change laudCount, so a local like toggle has to update both fields.
     */
    private int action;
    private int laudCount;
    /**
     * A plain int counter; nothing in this class increments it.
     */
    private int browseCount;
    /**
     * Set is 2 here, unlike isMoney and action, so test == 2 rather than == 1.
     */
    private int isTop;//2 置顶
    private int isEssence;//2 精华

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public String getNick() { return nick; }

    public void setNick(String nick) { this.nick = nick; }

    public String getHeadImage() { return headImage; }

    public void setHeadImage(String headImage) { this.headImage = headImage; }

    public int getSex() { return sex; }

    public void setSex(int sex) { this.sex = sex; }

    public String getTengxuncode() { return tengxuncode; }

    public void setTengxuncode(String tengxuncode) { this.tengxuncode = tengxuncode; }

    public int getGroupId() { return groupId; }

    public void setGroupId(int groupId) { this.groupId = groupId; }

    public int getRole() { return role; }

    public void setRole(int role) { this.role = role; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getTrendsLabel() { return trendsLabel; }

    public void setTrendsLabel(String trendsLabel) { this.trendsLabel = trendsLabel; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public String getVideo() { return video; }

    public void setVideo(String video) { this.video = video; }

    public String getVideoCover() { return videoCover; }

    public void setVideoCover(String videoCover) { this.videoCover = videoCover; }

    public String getVoice() { return voice; }

    public void setVoice(String voice) { this.voice = voice; }

    public int getVoiceTime() { return voiceTime; }

    public void setVoiceTime(int voiceTime) { this.voiceTime = voiceTime; }

    public String getCreateTime() { return createTime; }

    public void setCreateTime(String createTime) { this.createTime = createTime; }

    public int getIsMoney() { return isMoney; }

    public void setIsMoney(int isMoney) { this.isMoney = isMoney; }

    public String getMoneyNum() { return moneyNum; }

    public void setMoneyNum(String moneyNum) { this.moneyNum = moneyNum; }

    public int getIsMoneyimageNum() { return isMoneyimageNum; }

    public void setIsMoneyimageNum(int isMoneyimageNum) { this.isMoneyimageNum = isMoneyimageNum; }

    public int getIsBuy() { return isBuy; }

    public void setIsBuy(int isBuy) { this.isBuy = isBuy; }

    public int getAction() { return action; }

    public void setAction(int action) { this.action = action; }

    public int getLaudCount() { return laudCount; }

    public void setLaudCount(int laudCount) { this.laudCount = laudCount; }

    public int getBrowseCount() { return browseCount; }

    public void setBrowseCount(int browseCount) { this.browseCount = browseCount; }

    public int getIsTop() { return isTop; }

    public void setIsTop(int isTop) { this.isTop = isTop; }

    public int getIsEssence() { return isEssence; }

    public void setIsEssence(int isEssence) { this.isEssence = isEssence; }
}
