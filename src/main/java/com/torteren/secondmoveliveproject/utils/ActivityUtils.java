package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;

/**
 * 页面状态: 已结束或正在结束的页面不再响应操作.
 */
public class ActivityUtils {

    public static boolean isBlocked(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
