/*
 * Keeps a static list of activities registered and unregistered through its add and remove
 * methods. finishAll finishes every listed activity that is not already finishing.
 */
package com.torteren.secondmoveliveproject.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的界面 (由 BaseAppLication 在界面创建和销毁时登记), 可以一起关闭.
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Walks a copy, so removals made while the loop runs do not change the list being
        // iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
