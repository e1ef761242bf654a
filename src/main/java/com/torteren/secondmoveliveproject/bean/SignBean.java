/*
 * Data lives only in the nested types. onDay is an int count, and each list item holds a diamond
 * amount as a String.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 签到信息: 已连续签到的天数和七天的奖励.
 */
public class SignBean {

    public static class DataBean {
        public int onDay;
        public List<ListBean> list;

        public static class ListBean {
            public String diamond;
        }
    }
}
