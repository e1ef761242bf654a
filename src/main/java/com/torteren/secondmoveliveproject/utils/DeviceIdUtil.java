/*
 * Gives the app a stable identifier. It is a random UUID, created on the first request and kept in
 * the private "device" preferences, so it stays the same until the app's data is cleared.
 * getDeviceId and getOaid return the same value.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识: 首次使用时生成并保存, 之后不变.
 */
public class DeviceIdUtil {
    public static String getDeviceId(Context context) {
        return getOaid(context);
    }

    public static String getOaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("oaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("oaid", id).apply();
        }
        return id;
    }
}
