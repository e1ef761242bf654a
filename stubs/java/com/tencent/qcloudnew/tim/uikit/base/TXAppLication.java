package com.tencent.qcloudnew.tim.uikit.base;

/**
 * Stand-in for the IM UI kit's application holder (the kit can't be had here): only the flag the
 * app clears while a match screen is open.
 */
public class TXAppLication {
    private static final TXAppLication INSTANCE = new TXAppLication();

    /* 是否在视频速配中 */
    public boolean isOnlineVideo;

    public static TXAppLication getInstanceTX() {
        return INSTANCE;
    }
}
