/*
 * Gift list response: data.giftList holds each gift's id, name, picture, price and effect address.
 * The price is text, so parse it before adding or comparing. Compared as text, "10" sorts before
 * "9".
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 礼物列表.
 */
public class IMGifsListDataBean {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<GiftListBean> giftList;

        public List<GiftListBean> getGiftList() { return giftList; }

        public static class GiftListBean {
            private int id;
            private String giftname;
            private String picture;
            private String goldmoney;//价格 (钻石)
            private String gifteffects;//特效地址

            public int getId() { return id; }

            public String getGiftname() { return giftname; }

            public String getPicture() { return picture; }

            public String getGoldmoney() { return goldmoney; }

            public String getGifteffects() { return gifteffects; }
        }
    }
}
