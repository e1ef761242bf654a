/*
 * Global switches and defaults kept as mutable public static fields, which any code reads and
 * overwrites at run time. ChatManager.startCall, for one, sets isCallActive to true.
 */
package com.spg.common;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

/**
 * 渠道与功能开关: 每个渠道包在这里给出自己的取值.
 */
public class CommonConfig {
    /* 是否允许截屏 */
    public static boolean allowScreenCapture = false;
    /* 附加请求头的值 */
    public static String extraHeaderValue = "";
    public static int comeFrom = 1;
    public static String shellNum = "1";
    public static int channelId = 1;
    /* 应用类型, 5 为不显示微信的版本 */
    public static int appType = 1;
    /* 未上传头像时随机使用的默认头像 */
    public static String[] womenAvatars = {
            BaseNetWorkAllApi.baseUrlIP + "avatar/woman_1.png",
            BaseNetWorkAllApi.baseUrlIP + "avatar/woman_2.png",
            BaseNetWorkAllApi.baseUrlIP + "avatar/woman_3.png"};
    /**
     * Both avatar arrays are built from baseUrlIP when the class loads, so later changes to
     * baseUrlIP don't reach them.
     */
    public static String[] manAvatars = {
            BaseNetWorkAllApi.baseUrlIP + "avatar/man_1.png",
            BaseNetWorkAllApi.baseUrlIP + "avatar/man_2.png",
            BaseNetWorkAllApi.baseUrlIP + "avatar/man_3.png"};
    public static boolean skipAvatarCheck = false;
    public static boolean hideSmOption = false;
    /* 精简版: 隐藏发布动态的附加项 */
    public static boolean liteMode = false;
    public static boolean hideLiveShot = false;
    public static boolean hideChatEntry = false;
    public static boolean skipProfilePrompt = false;
    public static boolean agreementUncheckedByDefault = true;
    /* 当前是否在通话中 */
    public static boolean isCallActive = false;
}
