/*
 * Response for the feed list: code and msg describe the call, and data is a list of posts. Each
 * post carries the poster, its content and media kind, counters and flags. Most fields are
 * read-only. The poster details, message, create time, like count and like state have setters, so
 * a screen can update a post in place.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 动态列表 (APP_getTdongtai 返回).
 */
public class DyNamicListDataBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public List<DataBean> getData() { return data; }

    /**
     * Media arrives both as image text and as imageList; these are separate fields and neither is
     * built from the other here.
     */
    public static class DataBean {
        private int id;
        private int userid;
        private String tengxuncode;
        private String nick;
        private String pic;
        private int sex;
        private String medal;
        private String message;
        private String image;//图片地址, 逗号分隔; 视频或语音时为其地址
        private List<String> imageList;
        private int imageType;//1 图片 2 视频 3 语音
        /**
         * An int that reads 0 when absent, as with every int counter in this record.
         */
        private int seconds;//语音的秒数
        private String fabuTime;//发布时间的显示文字
        private String createtime;
        private int givenum;//点赞数
        private int commentnum;
        private int zhuanfa;
        /**
         * Text in this record, while FindDynamicBean keeps toushi as an int.
         */
        private String toushi;
        private int dzstate;//1 已点赞 2 未点赞
        private int isTop;//2 置顶, 1 未置顶

        public int getId() { return id; }

        public int getUserid() { return userid; }

        public void setUserid(int userid) { this.userid = userid; }

        public String getTengxuncode() { return tengxuncode; }

        public void setTengxuncode(String tengxuncode) { this.tengxuncode = tengxuncode; }

        public String getNick() { return nick; }

        public void setNick(String nick) { this.nick = nick; }

        public String getPic() { return pic; }

        public void setPic(String pic) { this.pic = pic; }

        public int getSex() { return sex; }

        public void setSex(int sex) { this.sex = sex; }

        public String getMedal() { return medal; }

        public String getMessage() { return message; }

        public void setMessage(String message) { this.message = message; }

        public String getImage() { return image; }

        public List<String> getImageList() { return imageList; }

        public int getImageType() { return imageType; }

        public int getSeconds() { return seconds; }

        public String getFabuTime() { return fabuTime; }

        public String getCreatetime() { return createtime; }

        public void setCreatetime(String createtime) { this.createtime = createtime; }

        public int getGivenum() { return givenum; }

        public void setGivenum(int givenum) { this.givenum = givenum; }

        public int getCommentnum() { return commentnum; }

        public int getZhuanfa() { return zhuanfa; }

        public String getToushi() { return toushi; }

        public int getDzstate() { return dzstate; }

        /**
         * The like flag and givenum are separate, so a local like changes both. For example,
         * dzstate 2 with givenum 5 becomes dzstate 1 with givenum 6; setting only one leaves them
         * out of step.
         */
        public void setDzstate(int dzstate) { this.dzstate = dzstate; }

        public int getIsTop() { return isTop; }
    }
}
