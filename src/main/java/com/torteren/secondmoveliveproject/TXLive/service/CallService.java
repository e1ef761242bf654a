/*
 * A service that refuses binding because onBind returns null; the static stop() ends a running
 * instance by calling stopService with an explicit Intent.
 */
package com.torteren.secondmoveliveproject.TXLive.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 通话时在后台保持的服务; 退出登录时停止.
 */
public class CallService extends Service {

    public static void stop(Context context) {
        context.stopService(new Intent(context, CallService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
