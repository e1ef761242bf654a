package com.torteren.secondmoveliveproject.bean.circle;

/**
 * 圈子 (或群) 的加入状态变了, 列表要刷新这一项: id 为它的 id.
 */
public class CircleRefreshListEvent {
    public final String id;

    public CircleRefreshListEvent(String id) {
        this.id = id;
    }
}
