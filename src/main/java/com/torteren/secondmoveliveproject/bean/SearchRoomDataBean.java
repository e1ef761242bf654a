/*
 * Holds only the ids of matched users. The list is null until filled, not empty.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 按 ID 搜索用户 (APP_searchUser) 的结果.
 */
public class SearchRoomDataBean {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;

        public int getId() { return id; }
    }
}
