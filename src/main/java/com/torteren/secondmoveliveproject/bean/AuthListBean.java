/*
 * Response for the auth list. code and msg describe the call, and data.list holds one entry per
 * authentication kind with a logo, display name, fixed key and review status.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 认证列表 (APP_AUTH_LIST 返回).
 */
public class AuthListBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Null when the response omits it, so check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String logo;
            private String authName;
            private String authNameEn;//EDU_AUTH, REAL_NAME_AUTH, CAR_AUTH, ...
            private int status;//0 未认证 1 审核中 2 已认证

            public String getLogo() { return logo; }

            public String getAuthName() { return authName; }

            public String getAuthNameEn() { return authNameEn; }

            public int getStatus() { return status; }
        }
    }
}
