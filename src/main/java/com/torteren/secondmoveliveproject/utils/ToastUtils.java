/*
 * Shows short toasts using the application context, so no Activity has to be alive. show is
 * another name for showToast.
 */
package com.torteren.secondmoveliveproject.utils;

import android.widget.Toast;

import com.torteren.secondmoveliveproject.base.BaseAppLication;

/**
 * 短提示.
 */
public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(BaseAppLication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        showToast(msg);
    }
}
