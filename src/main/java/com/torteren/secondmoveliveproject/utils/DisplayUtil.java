/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0 when
 * the resource is not found.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;

/**
 * 屏幕尺寸.
 */
public class DisplayUtil {
    /* 状态栏高度 */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
