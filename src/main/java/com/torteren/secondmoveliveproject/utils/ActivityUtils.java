/*
 * Static checks that run before opening a page or starting a call or chat. isActivityDestroyed
 * treats null the same as a closed page. isBusy is true when either the chat manager or the shared
 * call flag reports a call. isRestricted shows its own toast, so a caller only has to return when
 * it gets true.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;
import android.content.Context;

import com.by.im.manager.ChatManager;
import com.spg.common.CommonConfig;

/**
 * 页面和通话状态的判断.
 */
public class ActivityUtils {

    /* 页面已关闭或正在关闭 */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /* 正在通话中 */
    public static boolean isBusy(Context context) {
        return ChatManager.getInstance().isBusy() || CommonConfig.isCallActive;
    }

    /* 青少年模式下不能通话和聊天 */
    public static boolean isRestricted(Activity activity) {
        // Only the exact string "1" counts as teenager mode. Any other value, including null, lets
        // the caller go on.
        if ("1".equals(AppUserHolder.getUserInfo(activity).getData().getTeenagers())) {
            ToastUtils.showToast("青少年模式下无法使用该功能");
            return true;
        }
        return false;
    }
}
