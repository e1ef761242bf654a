/*
 * Reads and writes small key-value data in one private preferences file through static helpers.
 * Every call opens the file through the application context, so any Context works and all callers
 * share the same file.
 */
package com.tencent.RxRetrofitHttp.shardpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values of the app (token, flags, search history) kept in one SharedPreferences file. */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue is returned when the key is absent.
        return preferences(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    /** Removes every value, as on logout. */
    public static void SharedPreRemove(Context context) {
        preferences(context).edit().clear().apply();
    }
}
