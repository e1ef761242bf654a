/*
 * Holds the paid-post settings chosen when publishing a post, as int flags plus two string values,
 * each with a getter and setter. Because the class is Serializable, a whole settings object can be
 * passed through Java serialization, for example as a Bundle extra.
 */
package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * 发布付费帖的设置: isMoney 1 付费, 各内容是否付费, isMoneyimageNum "0" 为付费后随便查看, 否则为可预览数量.
 */
public class CircleDynamicRequest implements Serializable {
    private int isMoney;
    /**
     * The price is kept as text, so callers parse it themselves before doing any arithmetic on it.
     */
    private String moneyNum;
    private int isMoneyVideo;
    private int isMoneyimage;
    /**
     * This is a String, not an int, so compare the "0" value as text; an int comparison would not
     * compile.
     */
    private String isMoneyimageNum;
    private int isMoneyvoice;

    public int getIsMoney() { return isMoney; }

    public void setIsMoney(int isMoney) { this.isMoney = isMoney; }

    public String getMoneyNum() { return moneyNum; }

    public void setMoneyNum(String moneyNum) { this.moneyNum = moneyNum; }

    public int getIsMoneyVideo() { return isMoneyVideo; }

    public void setIsMoneyVideo(int isMoneyVideo) { this.isMoneyVideo = isMoneyVideo; }

    public int getIsMoneyimage() { return isMoneyimage; }

    public void setIsMoneyimage(int isMoneyimage) { this.isMoneyimage = isMoneyimage; }

    public String getIsMoneyimageNum() { return isMoneyimageNum; }

    public void setIsMoneyimageNum(String isMoneyimageNum) { this.isMoneyimageNum = isMoneyimageNum; }

    public int getIsMoneyvoice() { return isMoneyvoice; }

    public void setIsMoneyvoice(int isMoneyvoice) { this.isMoneyvoice = isMoneyvoice; }
}
