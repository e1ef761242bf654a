/*
 * Application object that sets up shared libraries at start and tracks activities through
 * lifecycle callbacks. onCreate stores the instance and application context in statics and builds
 * the audio cache and file paths. It initialises Utils and Fresco and sets the default
 * SmartRefreshLayout header and footer. The callbacks keep topActivity on the latest created or
 * resumed screen and report each created and destroyed activity to ActivityCollector. destoryMap
 * keeps one activity per name, and BaseUrlHostnameVerifier accepts only the host of a given base
 * URL.
 */
package com.torteren.secondmoveliveproject.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 应用入口: 保存全局上下文、当前界面和公共数据.
 */
public class BaseAppLication extends Application {

    /**
     * Set in onCreate; null before the application has been created.
     */
    private static BaseAppLication instance;
    public static Context appContext;
    /* 完善资料时可选的类型标签 */
    public static List<String> definitions = new ArrayList<>();
    /**
     * Static and mutable, shared by every screen for the life of the process; nothing here fills
     * or clears it.
     */
    public static List<String> tagList = new ArrayList<>();
    /**
     * One activity per caller-chosen name; a later add under the same name replaces the entry.
     */
    private static final Map<String, Activity> destoryMap = new HashMap<>();
    /**
     * Latest created or resumed activity; null after that screen is destroyed, until another is
     * created or resumed.
     */
    private static Activity topActivity;

    public String audioCacheDir;
    public String audioDir;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // Builds path strings only, e.g. the cache dir followed by a separator and "audio"; no
        // directory is created here.
        audioCacheDir = getCacheDir() + File.separator + "audio";
        audioDir = getFilesDir() + File.separator + "audio";
        Utils.init(this);
        Fresco.initialize(this);
        // 下拉刷新和上拉加载更多的头部与底部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well as on resume, so a new screen counts as top before it
                // resumes.
                topActivity = activity;
                ActivityCollector.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityCollector.removeActivity(activity);
                // Clear only when the destroyed screen is still the top one; if another screen
                // already resumed, it stays top.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public static BaseAppLication getInstance() {
        return instance;
    }

    /**
     * getAppContext and appContext() both return the same static context set in onCreate.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static Context appContext() {
        return appContext;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    /* 记录需要统一关闭的界面, 同名的旧界面先关闭 */
    public static void addDestoryActivity(Activity activity, String name) {
        // put returns whatever was stored under the name. Adding B under name A finishes the
        // earlier A-activity. Re-adding the same activity does nothing, and an old one that is
        // already finishing is left alone.
        Activity old = destoryMap.put(name, activity);
        if (old != null && old != activity && !old.isFinishing()) {
            old.finish();
        }
    }

    /* 只接受接口地址所在的主机 */
    public static class BaseUrlHostnameVerifier implements HostnameVerifier {
        private final String host;

        public BaseUrlHostnameVerifier(String baseUrl) {
            // If the URL has no host this is null, and verify then returns false for every
            // hostname.
            this.host = android.net.Uri.parse(baseUrl).getHost();
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Exact, case-insensitive host match that ignores the session. Upper-case spelling of
            // the host passes, but a sub-domain of it fails, and so does a null hostname.
            return hostname != null && hostname.equalsIgnoreCase(host);
        }
    }
}
