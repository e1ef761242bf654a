package com.torteren.secondmoveliveproject.bean.group;

/**
 * 群资料 (如公告) 改了: bean 为改后的资料.
 */
public class GroupInfoChangeEvent {
    public final GroupInfoBean bean;

    public GroupInfoChangeEvent(GroupInfoBean bean) {
        this.bean = bean;
    }
}
