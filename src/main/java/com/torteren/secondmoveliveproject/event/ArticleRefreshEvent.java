/*
 * Immutable event pairing a list position with a DynamicBean. When the index is -1, the receiver
 * has to find the item by something other than its position.
 */
package com.torteren.secondmoveliveproject.event;

import com.torteren.secondmoveliveproject.bean.DynamicBean;

/**
 * 一篇文章有变化: index 为它在列表中的位置 (-1 表示未知).
 */
public class ArticleRefreshEvent {
    public final int index;
    public final DynamicBean bean;

    public ArticleRefreshEvent(int index, DynamicBean bean) {
        this.index = index;
        this.bean = bean;
    }
}
