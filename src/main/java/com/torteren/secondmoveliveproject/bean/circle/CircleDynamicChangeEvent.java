package com.torteren.secondmoveliveproject.bean.circle;

/**
 * 帖子变了 (点赞, 浏览数): position 为它在列表中的位置, bean 为新的内容.
 */
public class CircleDynamicChangeEvent {
    public final int position;
    public final CircleDynamicBean bean;

    public CircleDynamicChangeEvent(int position, CircleDynamicBean bean) {
        this.position = position;
        this.bean = bean;
    }
}
