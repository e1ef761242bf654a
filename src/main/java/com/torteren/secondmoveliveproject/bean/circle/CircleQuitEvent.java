package com.torteren.secondmoveliveproject.bean.circle;

/**
 * 退出 (或解散) 圈子: owner 为 true 时是圈主自己的操作.
 */
public class CircleQuitEvent {
    public final int id;
    public final boolean owner;

    public CircleQuitEvent(int id, boolean owner) {
        this.id = id;
        this.owner = owner;
    }
}
