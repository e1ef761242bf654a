/*
 * Reports whether a ringtone may be played. It returns true only in normal ringer mode, so silent
 * and vibrate modes both give false.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.media.AudioManager;

import com.torteren.secondmoveliveproject.base.BaseAppLication;

/**
 * 来电提示音: 手机为响铃模式时才播放.
 */
public class CallPermissionUtil {
    public static boolean isSoundEnabled() {
        AudioManager audio = (AudioManager) BaseAppLication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}
