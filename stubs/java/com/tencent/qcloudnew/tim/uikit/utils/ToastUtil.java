package com.tencent.qcloudnew.tim.uikit.utils;

import android.app.Application;
import android.widget.Toast;

/**
 * Stand-in for the IM UI kit's toast helper (the kit can't be had here): shows the message as an
 * Android toast on the running application.
 */
public class ToastUtil {
    public static void toastShortMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(String message, int duration) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Toast.makeText(app, message, duration).show();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
