package com.tencent.RxRetrofitHttp.utils;

import android.os.SystemClock;

/** Drops repeated taps: a click within the interval of the previous one is a double click. */
public class DoubleUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime = -INTERVAL;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
