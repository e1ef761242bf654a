/*
 * Keeps call state in static fields shared across the whole process. Every entry method restarts
 * MainActivity as a fresh task. The fields keep their last values until someone assigns them
 * again.
 */
package com.torteren.secondmoveliveproject.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torteren.secondmoveliveproject.activity.MainActivity;

/**
 * 通话参数与进入主界面.
 */
public class CallConfig {
    /* 当前通话是否为语音通话 */
    public static boolean isAudioCall = false;
    /* 通话对方的腾讯 IM 账号 */
    public static String txCode = "";
    /* 通话对方的用户 id */
    public static String sendUserId = "";

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK allows a non-Activity context to start the activity. CLEAR_TASK finishes every
        // activity in the existing task first, so back does not return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * This and the two methods below only delegate, so all of them behave identically.
     */
    public static void gotoMain(Activity activity) {
        startMainActivity(activity);
    }

    /* 资料更新后重新进入主界面 */
    public static void refreshConfig(Context context) {
        startMainActivity(context);
    }

    public static void launch(Activity activity) {
        startMainActivity(activity);
    }
}
