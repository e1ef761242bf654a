/*
 * Keeps the logged-in user's profile as one Gson JSON string in a private SharedPreferences file
 * and hands out fresh copies of it. Reads go through UserInfoHelper.getUserInfo, which always
 * returns a bean with non-null data, so callers can chain getData() directly. Changes to a bean
 * take effect only after saveUserInfo. A login response is reshaped into the same profile form
 * before it is stored, and clearUserInfo removes the stored profile.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;
import com.torteren.secondmoveliveproject.bean.login.LoginUserBean;

/**
 * 当前登录用户的资料入口, 资料由 {@link UserInfoHelper} 保存.
 */
public class AppUserHolder {

    /** 圈子邀请分享落地页, 后面拼 ?groupId=...&inviteCode=... */
    private static final String SHARE_BASE_URL = com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi.baseUrlIP + "share/circle";

    /*当前用户资料, 不为 null*/
    public static MinePersonalBean getUserInfo(Context context) {
        // Delegates to UserInfoHelper, so each call parses the stored JSON again and returns a new
        // object.
        return UserInfoHelper.getUserInfo(context);
    }

    /*分享链接的基础地址*/
    public static String getShareBaseUrl() {
        return SHARE_BASE_URL;
    }

    /**
     * 当前用户资料缓存: 以 Gson JSON 存在 SharedPreferences 里.
     * 读取总是返回新的对象, 修改后要调用 saveUserInfo 才会保存.
     */
    public static class UserInfoHelper {

        private static final String SP_NAME = "user_info_helper";
        private static final String KEY_USER_INFO = "user_info";
        private static final Gson GSON = new Gson();

        /**
         * 读取保存的用户资料. 没有保存过或解析失败时返回一个空的资料 (data 是空的 DataBean), 不会返回 null.
         */
        public static MinePersonalBean getUserInfo(Context context) {
            // A missing key gives null, which the emptiness check below treats like an empty
            // string.
            String json = getPreferences(context).getString(KEY_USER_INFO, null);
            MinePersonalBean bean = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    bean = GSON.fromJson(json, MinePersonalBean.class);
                } catch (JsonParseException e) {
                    bean = null;
                }
            }
            if (bean == null) {
                bean = new MinePersonalBean();
            }
            // JSON such as {"code":0} with no data field parses to a bean whose data is null. It
            // gets an empty DataBean, so callers of getData() never see null.
            if (bean.getData() == null) {
                bean.setData(new MinePersonalBean.DataBean());
            }
            return bean;
        }

        public static void saveUserInfo(Context context, MinePersonalBean bean) {
            // Saving null removes the stored profile.
            if (bean == null) {
                clearUserInfo(context);
                return;
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a getUserInfo call right after this sees the new profile.
            getPreferences(context).edit().putString(KEY_USER_INFO, GSON.toJson(bean)).apply();
        }

        /**
         * 登录成功后保存: 把登录用户里和 {@link MinePersonalBean.DataBean} 同名的字段复制过去
         * (两边字段名都是接口的 JSON 字段名).
         */
        public static void saveUserInfo(Context context, LoginUserBean bean) {
            // Unlike the other overload, null here leaves the stored profile untouched.
            if (bean == null) {
                return;
            }
            // Builds the same envelope shape as a profile response, so one Gson pass maps the user
            // into DataBean. User fields with no same-named DataBean field are dropped, and
            // DataBean fields missing from the user keep their defaults.
            JsonObject root = new JsonObject();
            root.addProperty("code", bean.getCode());
            root.addProperty("msg", bean.getMsg());
            if (bean.getData() != null && bean.getData().getUser() != null) {
                root.add("data", GSON.toJsonTree(bean.getData().getUser()));
            } else {
                // A login with no user still stores a profile, with an empty DataBean.
                root.add("data", new JsonObject());
            }
            saveUserInfo(context, GSON.fromJson(root, MinePersonalBean.class));
        }

        public static void clearUserInfo(Context context) {
            getPreferences(context).edit().remove(KEY_USER_INFO).apply();
        }

        private static SharedPreferences getPreferences(Context context) {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }
}
