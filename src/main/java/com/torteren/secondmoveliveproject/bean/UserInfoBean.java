/*
 * Only the nested DataBean carries data. nanid and nvid are text, so the non-empty test needs both
 * a null check and an empty check.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 对方的联系方式: 结为陪伴后 nanid / nvid 不为空, 可看到微信号.
 */
public class UserInfoBean {

    public static class DataBean {
        private String nanid;
        private String nvid;
        private String wechatNum;

        public String getNanid() { return nanid; }

        public String getNvid() { return nvid; }

        public String getWechatNum() { return wechatNum; }
    }
}
