/*
 * Detaches a view from its current parent so it can be added to another layout. A null view, or
 * one without a ViewGroup parent, is left as it is.
 */
package com.torteren.secondmoveliveproject.utils.video;

import android.view.View;
import android.view.ViewGroup;

/**
 * 播放器视图: 从原来的父布局移除, 才能加到新的布局里.
 */
public class VideoViewHelper {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
