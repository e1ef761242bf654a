package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 邀请信息 (APP_INVITE_LIST 返回): 规则, 收益, 邀请链接, 权限 (1 有), 绑定的邮箱和邀请的用户.
 */
public class InviteBean {
    public String ruleTxt;
    public int bindAuth;//以邮箱和手机号绑定用户
    public int fromsAuth;//导出记录
    public String email;
    public String todayIncome;
    public String totalIncome;
    public String inviteUrlNv;
    public String inviteUrlNan;
    public List<ListBean> list;

    public static class ListBean {
        public String nick;
        public String pic;
        public String usercode;
        public String createtime;
        public String income;//带来的收益
    }
}
