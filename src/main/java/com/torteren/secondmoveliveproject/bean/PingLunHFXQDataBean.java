/*
 * Holds one comment and its replies. The outer object has the status code, the message and a
 * DataBean. The DataBean's pl-prefixed fields describe the comment, and its list holds the
 * replies.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 评论的回复详情 (APP_getDhuifuList 返回): 评论本身 (pl 开头) 和回复列表.
 */
public class PingLunHFXQDataBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public DataBean getData() { return data; }

    public static class DataBean {
        private String plimg;//评论者头像
        private String plname;
        private String pl;//评论内容
        private int plsex;
        /**
         * Public, so the like state can be changed in place without a setter.
         */
        public int pldianzan;//1 已点赞评论
        private List<ListBean> list;

        public String getPlimg() { return plimg; }

        public String getPlname() { return plname; }

        public String getPl() { return pl; }

        public int getPlsex() { return plsex; }

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String pic;
            private String nick;
            private String neirong;//回复内容
            /**
             * Kept as text; nothing here parses it.
             */
            private String createtime;

            public String getPic() { return pic; }

            public String getNick() { return nick; }

            public String getNeirong() { return neirong; }

            public String getCreatetime() { return createtime; }
        }
    }
}
