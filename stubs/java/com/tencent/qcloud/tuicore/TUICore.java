package com.tencent.qcloud.tuicore;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the IM UI kit's TUICore router (the kit can't be had here): starts a screen by its
 * registered name, as the kit does, by looking the name up among the activities (and activity
 * aliases) that the app's manifest declares, and hands the bundle on as extras.
 */
public class TUICore {
    private static final String TAG = "TUICore";

    public static void startActivity(String activityName, Bundle param) {
        Context context = appContext();
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ActivityInfo info : activities) {
            if (info.name.endsWith("." + activityName)) {
                Intent intent = new Intent().setClassName(context, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (param != null) {
                    intent.putExtras(param);
                }
                context.startActivity(intent);
                return;
            }
        }
        Log.e(TAG, "no activity registered as " + activityName);
    }

    /** The running application, as the kit keeps it from its start-up provider. */
    private static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
