/*
 * Sets the window's status bar colour from a colour resource id, resolved with ContextCompat.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色.
 */
public class StatusBarColorUtil {
    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
