package com.tencent.RxRetrofitHttp;

import android.os.Handler;
import android.os.Looper;

import com.tencent.RxRetrofitHttp.cache.converter.SerializableDiskConverter;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The app's own small HTTP client, in the shape its callers use: a global configuration (base
 * url, timeouts, retries, common headers and params) set once per screen in
 * BaseActivityNew.initNetwork(), and {@link #post(String)} for each request. It runs over OkHttp
 * and delivers every callback on the main thread. There is no response cache.
 */
public final class EasyHttp {
    private static volatile EasyHttp instance;
    private static Handler mainHandler;

    /** Shares its connection pool and dispatcher with every client built from it. */
    private final OkHttpClient rootClient = new OkHttpClient();
    private OkHttpClient client;

    private String baseUrl;
    private long readTimeOut = 30_000;
    private long writeTimeOut = 30_000;
    private long connectTimeout = 30_000;
    private HostnameVerifier hostnameVerifier;
    private int retryCount;
    private long retryDelay;
    private long retryIncreaseDelay;
    private String debugTag;
    private boolean debug;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();

    private EasyHttp() {
    }

    public static EasyHttp getInstance() {
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) {
                    instance = new EasyHttp();
                }
            }
        }
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Main-thread handler that every callback goes through. */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Logs each request and response under tag when isPrintException is true. */
    public EasyHttp debug(String tag, boolean isPrintException) {
        debugTag = tag;
        debug = isPrintException;
        return this;
    }

    public EasyHttp setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return rebuild();
    }

    public EasyHttp setWriteTimeOut(long writeTimeout) {
        this.writeTimeOut = writeTimeout;
        return rebuild();
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return rebuild();
    }

    /** A request whose connection fails is sent again up to retryCount times. */
    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    /** Wait before the first retry, in milliseconds. */
    public EasyHttp setRetryDelay(long retryDelay) {
        this.retryDelay = Math.max(0, retryDelay);
        return this;
    }

    /** Added to the wait before each further retry, in milliseconds. */
    public EasyHttp setRetryIncreaseDelay(long retryIncreaseDelay) {
        this.retryIncreaseDelay = Math.max(0, retryIncreaseDelay);
        return this;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Accepted for the configuration chain; no disk cache is kept. */
    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        return this;
    }

    /** Accepted for the configuration chain; no disk cache is kept. */
    public EasyHttp setCacheMaxSize(long maxSize) {
        return this;
    }

    /** Accepted for the configuration chain; no disk cache is kept. */
    public EasyHttp setCacheVersion(int cacheVersion) {
        return this;
    }

    public EasyHttp setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
        return rebuild();
    }

    /** Headers sent with every request; a key added again replaces its earlier value. */
    public synchronized EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    /** Params sent with every request; a key added again replaces its earlier value. */
    public synchronized EasyHttp addCommonParams(HttpParams params) {
        commonParams.put(params);
        return this;
    }

    public synchronized HttpHeaders getCommonHeaders() {
        HttpHeaders copy = new HttpHeaders();
        copy.put(commonHeaders);
        return copy;
    }

    public synchronized HttpParams getCommonParams() {
        HttpParams copy = new HttpParams();
        copy.put(commonParams);
        return copy;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = rootClient.newBuilder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (hostnameVerifier != null) {
                builder.hostnameVerifier(hostnameVerifier);
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * An absolute url is used as is; any other is taken relative to the base url's path (a
     * leading '/' is dropped, so "api/x" and "/api/x" are the same). Null if it doesn't resolve.
     */
    public HttpUrl resolveUrl(String url) {
        HttpUrl absolute = url == null ? null : HttpUrl.parse(url);
        if (absolute != null || url == null || baseUrl == null) {
            return absolute;
        }
        HttpUrl base = HttpUrl.parse(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        String relative = url;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        return base == null ? null : base.resolve(relative);
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Wait before retry number attempt (1-based), in milliseconds. */
    public long getRetryDelay(int attempt) {
        return retryDelay + (attempt - 1) * retryIncreaseDelay;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugTag() {
        return debugTag == null ? "EasyHttp" : debugTag;
    }

    private synchronized EasyHttp rebuild() {
        client = null;
        return this;
    }
}
