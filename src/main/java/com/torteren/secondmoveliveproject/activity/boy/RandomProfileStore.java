/*
 * Gives each user id profile values that are picked at random once and then kept, using SPUtils.
 * Each method reads a per-user key with -1 as the default. On -1 it draws a value, saves it under
 * that key and returns it, so later calls return the saved value. Signature and city save an index
 * into BoyProfileDefaults lists, while height, weight and affinity save the number itself.
 */
package com.torteren.secondmoveliveproject.activity.boy;

import com.tencent.qcloud.tuicore.util.SPUtils;

public class RandomProfileStore {
    // 存储随机签名
    public static String pickSignature(String userId) {
        int idx = SPUtils.getInstance().getInt("sp_" + userId + "_key", -1);
        if (idx == -1) {
            // The saved value is an index, so the list must keep its order and length for a user
            // to keep the same signature.
            idx = (int) (Math.random() * BoyProfileDefaults.INSTANCE.getSignatures().size());
            SPUtils.getInstance().put("sp_" + userId + "_key", idx);
        }
        return BoyProfileDefaults.INSTANCE.getSignatures().get(idx);
    }

    // 缘分值
    public static int getAffinity(String userId) {
        // Only reads; returns -1 until initAffinity has saved a value under the same key for this
        // id.
        return SPUtils.getInstance().getInt("sp_" + userId +"_yuanfen_key", -1);
    }
    //初始化
    public static int initAffinity(int userId) {
        // Takes an int id, but "sp_" + userId gives the same key string as the decimal string form
        // used by getAffinity.
        int idx = SPUtils.getInstance().getInt("sp_" + userId +"_yuanfen_key", -1);
        if (idx == -1){
            // Math.random() is in [0, 1), so the result lies in 60..99; for example, 0.999 gives
            // 99.96, which truncates to 99.
            idx = (int) (Math.random() * 40 + 60);
            SPUtils.getInstance().put("sp_" + userId +"_yuanfen_key" ,idx);
        }
        return idx;
    }

    // 存储身高
    public static int pickHeight(String userId) {
        int idx = SPUtils.getInstance().getInt("sp_" + userId +"_height_key", -1);
        if (idx == -1) {
            // Truncation keeps the result in 160..175; for example, 0.5 gives 168.
            idx = (int) (160+(Math.random()*(16)));
            SPUtils.getInstance().put("sp_" + userId +"_height_key", idx);
        }
        return  idx;
    }

    // 存储体重
    public static int pickWeight(String userId) {
        int idx = SPUtils.getInstance().getInt("sp_" + userId +"_weight_key", -1);
        if (idx == -1) {
            // Result lies in 45..59; for example, 0.2 gives 48.
            idx = (int) (45+(Math.random()*(15)));
            SPUtils.getInstance().put("sp_" + userId +"_weight_key", idx);
        }
        return idx;
    }

    // 存储城市
    public static String pickCity(String userId) {
        int idx = SPUtils.getInstance().getInt("sp_" + userId +"_city_key", -1);
        if (idx == -1) {
            idx = (int) (Math.random() * BoyProfileDefaults.INSTANCE.getCities().size());
            SPUtils.getInstance().put("sp_" + userId +"_city_key", idx);
        }
        // Returns the city's name, not the saved index.
        return BoyProfileDefaults.INSTANCE.getCities().get(idx).getName();
    }

}
