package com.tencent.qcloud.tuikit.tuicallkit;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the audio/video call kit (the kit and its call service can't be had here): records
 * each call placed in {@link #CALLS} and, as no callee can answer here, reports it as not answered
 * ("对方无应答") on the main thread.
 */
public class TUICallKit {
    static final String NO_ANSWER = "对方无应答";

    /** The calls placed, oldest first. */
    public static final List<Call> CALLS = Collections.synchronizedList(new ArrayList<>());

    private static final TUICallKit INSTANCE = new TUICallKit();

    /** One placed call. */
    public static class Call {
        public final String userId;
        public final TUICallDefine.MediaType mediaType;
        public final String userData;

        Call(String userId, TUICallDefine.MediaType mediaType, String userData) {
            this.userId = userId;
            this.mediaType = mediaType;
            this.userData = userData;
        }
    }

    public static TUICallKit createInstance(Context context) {
        return INSTANCE;
    }

    public void call(String userId, TUICallDefine.MediaType mediaType, TUICallDefine.CallParams params,
                     TUICommonDefine.Callback callback) {
        CALLS.add(new Call(userId, mediaType, params == null ? null : params.userData));
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(application(), NO_ANSWER, Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onError(-1, NO_ANSWER);
            }
        });
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
