package com.torteren.secondmoveliveproject.event;

import com.torteren.secondmoveliveproject.bean.FindDynamicBean;

/**
 * 动态变了: isDel 为 true 时已删除, 否则 bean 带来新的评论数和点赞状态.
 */
public class DynamicEvent {
    public final boolean isDel;
    public final FindDynamicBean bean;

    public DynamicEvent(boolean isDel, FindDynamicBean bean) {
        this.isDel = isDel;
        this.bean = bean;
    }
}
