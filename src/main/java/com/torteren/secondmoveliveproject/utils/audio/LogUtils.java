/*
 * Writes debug-level log lines under the fixed tag "LogUtils".
 */
package com.torteren.secondmoveliveproject.utils.audio;

import android.util.Log;

/**
 * 调试日志.
 */
public class LogUtils {
    public static void log(String msg) {
        Log.d("LogUtils", msg);
    }
}
