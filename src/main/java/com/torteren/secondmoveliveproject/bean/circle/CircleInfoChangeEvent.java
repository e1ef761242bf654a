/*
 * Immutable event carrying the updated circle; only the reference is final, so the CircleBean
 * itself can still change.
 */
package com.torteren.secondmoveliveproject.bean.circle;

/**
 * 圈子的设置改了: bean 为改后的圈子.
 */
public class CircleInfoChangeEvent {
    public final CircleBean bean;

    public CircleInfoChangeEvent(CircleBean bean) {
        this.bean = bean;
    }
}
