/*
 * Describes one red packet and its claim records. The class and its nested RedPacketsDetail are
 * both Serializable, so the packet and its details can be serialized together, as long as the list
 * object is serializable too.
 */
package com.torteren.secondmoveliveproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 红包: 发出人, 祝福语, 类型 (2 专属, 3 拼手气), 个数与钻石数 (总数和已领), 当前用户是否已领 (isGet 1 未领, 2 已领), 领取记录.
 */
public class RedPackInfoBean implements Serializable {
    private String id;
    private String nick;
    private String userheads;
    private String content;
    private int packetsType;
    private int isGet;
    /**
     * The remainders come from these pairs: num 10 with receiveNum 4 leaves 6 packets, and price
     * 100 with receivePrice 30 leaves 70 diamonds.
     */
    private int num;
    private int receiveNum;
    private int price;
    private int receivePrice;
    private List<RedPacketsDetail> redPacketsDetails;

    public String getId() { return id; }

    public String getNick() { return nick; }

    public String getUserheads() { return userheads; }

    public String getContent() { return content; }

    public int getPacketsType() { return packetsType; }

    public int getIsGet() { return isGet; }

    public int getNum() { return num; }

    public int getReceiveNum() { return receiveNum; }

    public int getPrice() { return price; }

    public int getReceivePrice() { return receivePrice; }

    public List<RedPacketsDetail> getRedPacketsDetails() { return redPacketsDetails; }

    /* 一条领取记录 */
    public static class RedPacketsDetail implements Serializable {
        private String nick;
        private String userheads;
        private int price;
        private String createTime;

        public String getNick() { return nick; }

        public String getUserheads() { return userheads; }

        public int getPrice() { return price; }

        public String getCreateTime() { return createTime; }
    }
}
