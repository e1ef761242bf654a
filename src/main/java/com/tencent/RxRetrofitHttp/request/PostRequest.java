/*
 * Builds one POST, sends it through the shared OkHttp client and turns the outcome into CallBack
 * calls on the main thread. execute takes the result type from the callback class, builds the
 * request from EasyHttp's common values merged with this request's own, and enqueues it. IO
 * failures are retried after a delay; a response goes through parse, which checks the HTTP status,
 * then the JSON code, then converts data. A request that cannot be built, a final failure and a
 * parsed response are each posted as onStart, then onSuccess or onError, then onCompleted. The
 * builder methods only fill fields; nothing is read until execute.
 */
package com.tencent.RxRetrofitHttp.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.body.ProgressRequestBody;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One POST to the app server: a form body, or multipart when a file param is present. The common
 * headers and params of EasyHttp are always sent; this request's own values win on the same key.
 */
public class PostRequest {
    /**
     * One Gson instance is shared by all requests. Gson is thread-safe, so several OkHttp threads
     * can use it at once.
     */
    private static final Gson GSON = new Gson();

    private final String url;
    private final HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();
    /**
     * This flag is read in buildRequest, so the stamp is the time execute runs, not the time the
     * flag is set.
     */
    private boolean timeStamp;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(HttpParams params) {
        this.params.put(params);
        return this;
    }

    public PostRequest headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public PostRequest headers(HttpHeaders headers) {
        this.headers.put(headers);
        return this;
    }

    /** The token is one of the common params and headers, which are always sent. */
    public PostRequest accessToken(boolean accessToken) {
        return this;
    }

    /** Adds a "timeStamp" param with the current time in milliseconds when sent. */
    public PostRequest timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    /** Sends the request on OkHttp's thread; callBack is called on the main thread. */
    public <T> void execute(final CallBack<T> callBack) {
        final EasyHttp easyHttp = EasyHttp.getInstance();
        // The type is worked out before anything is sent, and the lambda on OkHttp's thread uses
        // only this captured value.
        final Type type = resultType(callBack.getClass());
        // This is posted before the request is built, so even an invalid url gives onStart,
        // onError, onCompleted in that order. All three go through the same main handler, which
        // runs its posts in order.
        EasyHttp.getMainHandler().post(callBack::onStart);
        final Request request;
        try {
            request = buildRequest(easyHttp);
        } catch (IllegalArgumentException e) {
            deliverError(callBack, new ApiException("Invalid request: " + e.getMessage(), ApiException.INVALID_REQUEST, e));
            return;
        }
        if (easyHttp.isDebug()) {
            Log.d(easyHttp.getDebugTag(), "POST " + request.url());
        }
        easyHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            // The count is kept across every clone, because each retried call is enqueued with
            // this same Callback instance.
            private int attempt;

            @Override
            public void onFailure(Call call, IOException e) {
                // A canceled call is never retried. With a retry count of 2, the first failure
                // sets attempt to 1 and retries, the second sets it to 2 and retries, and the
                // third reaches deliverError, so the request goes out three times at most.
                if (!call.isCanceled() && attempt < easyHttp.getRetryCount()) {
                    attempt++;
                    final Callback retry = this;
                    // An OkHttp Call can run only once, so the retry enqueues a clone. The wait
                    // happens on the main handler, so no OkHttp thread is held during the delay.
                    EasyHttp.getMainHandler().postDelayed(() -> call.clone().enqueue(retry), easyHttp.getRetryDelay(attempt));
                    return;
                }
                if (easyHttp.isDebug()) {
                    Log.e(easyHttp.getDebugTag(), "POST " + request.url() + " failed", e);
                }
                deliverError(callBack, networkError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // parse reads the whole body here, on OkHttp's thread. An HTTP error status
                    // also arrives in onResponse, not onFailure, so it is never retried.
                    T result = parse(response, type);
                    EasyHttp.getMainHandler().post(() -> {
                        callBack.onSuccess(result);
                        callBack.onCompleted();
                    });
                } catch (ApiException e) {
                    deliverError(callBack, e);
                } catch (IOException e) {
                    deliverError(callBack, networkError(e));
                } finally {
                    // Closing in finally releases the response on every path, including the error
                    // paths where the body was never read.
                    response.close();
                }
            }
        });
    }

    private Request buildRequest(EasyHttp easyHttp) {
        // A null result becomes an IllegalArgumentException, which execute reports as
        // INVALID_REQUEST.
        HttpUrl httpUrl = easyHttp.resolveUrl(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url " + url + " does not resolve against the base url");
        }
        HttpParams allParams = easyHttp.getCommonParams();
        // This request's params are put after the common ones, so they win on the same key, and
        // LinkedHashMap keeps that key in the position the common value gave it. E.g. common
        // token=a and request token=b send token=b in the common slot.
        allParams.put(params);
        if (timeStamp) {
            // This is put last, so it replaces any timeStamp param set by hand or among the common
            // params.
            allParams.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        }
        HttpHeaders allHeaders = easyHttp.getCommonHeaders();
        allHeaders.put(headers);

        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> header : allHeaders.headersMap.entrySet()) {
            // OkHttp rejects an empty header name, so such headers are not sent.
            if (header.getKey().isEmpty() || header.getValue() == null) {
                continue;
            }
            // addUnsafeNonAscii lets a value carry non-ASCII text, such as Chinese, which add
            // would reject.
            headerBuilder.addUnsafeNonAscii(header.getKey(), header.getValue());
        }
        return new Request.Builder()
                .url(httpUrl)
                .headers(headerBuilder.build())
                .post(buildBody(allParams))
                .build();
    }

    /** Null values are left out. */
    private static RequestBody buildBody(HttpParams allParams) {
        // Without files the body is a urlencoded form. A single file param turns every param into
        // a multipart/form-data part.
        if (allParams.fileParamsMap.isEmpty()) {
            // UTF-8 is given explicitly, so non-ASCII values are percent-encoded as UTF-8 bytes.
            FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);
            for (Map.Entry<String, String> param : allParams.urlParamsMap.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : allParams.urlParamsMap.entrySet()) {
            if (param.getValue() != null) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        for (Map.Entry<String, HttpParams.FileWrapper> param : allParams.fileParamsMap.entrySet()) {
            HttpParams.FileWrapper wrapper = param.getValue();
            // The type is guessed from the upload name, not the file's path: e.g. photo.png gives
            // image/png. An extension the table does not know gives null, and so
            // application/octet-stream.
            String contentType = URLConnection.guessContentTypeFromName(wrapper.fileName);
            // The file is read when the body is written, not here, so it must still exist when
            // OkHttp sends the request.
            RequestBody fileBody = RequestBody.create(wrapper.file,
                    MediaType.parse(contentType == null ? "application/octet-stream" : contentType));
            if (wrapper.callBack != null) {
                // Only files that were given a callback are wrapped, and each one reports its own
                // progress.
                fileBody = new ProgressRequestBody(fileBody, wrapper.callBack);
            }
            multipart.addFormDataPart(param.getKey(), wrapper.fileName, fileBody);
        }
        return multipart.build();
    }

    /** String gets the body as is; any other type gets {@code data} when {@code code} is 0. */
    @SuppressWarnings("unchecked")
    private static <T> T parse(Response response, Type type) throws IOException, ApiException {
        if (!response.isSuccessful()) {
            // For a non-2xx status the body is not read, and the status, e.g. 500, becomes the
            // error code.
            throw new ApiException("HTTP " + response.code() + " " + response.message(), response.code());
        }
        String body = response.body() == null ? "" : response.body().string();
        if (EasyHttp.getInstance().isDebug()) {
            Log.d(EasyHttp.getInstance().getDebugTag(), response.request().url() + " -> " + body);
        }
        // A String callback gets the raw text, even when it is not JSON or its code is non-zero.
        if (type == String.class) {
            return (T) body;
        }
        try {
            // A body that is JSON but not an object, such as an array, throws
            // IllegalStateException here and ends as PARSE_ERROR.
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            JsonElement code = json.get("code");
            JsonElement msg = json.get("msg");
            if (code == null || code.isJsonNull()) {
                throw new ApiException("Response has no code: " + body, ApiException.PARSE_ERROR);
            }
            // E.g. {"code":401,"msg":"token expired"} gives ApiException("token expired", 401).
            // ApiException is not among the caught types, so the server's code passes out
            // unchanged. A non-numeric code such as "x" throws NumberFormatException and ends as
            // PARSE_ERROR.
            if (code.getAsInt() != 0) {
                throw new ApiException(msg == null || msg.isJsonNull() ? "" : msg.getAsString(), code.getAsInt());
            }
            // A missing data field gives null, which is what onSuccess receives. Data that does
            // not fit the type throws JsonSyntaxException, a JsonParseException, which ends as
            // PARSE_ERROR.
            return GSON.fromJson(json.get("data"), type);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            throw new ApiException("Cannot parse response: " + e.getMessage(), ApiException.PARSE_ERROR, e);
        }
    }

    private static ApiException networkError(IOException e) {
        // The checks run in this order. Anything else, such as a reset connection or a canceled
        // call, falls through to the generic NETWORK_ERROR.
        if (e instanceof SocketTimeoutException) {
            return new ApiException("Request timed out", ApiException.TIMEOUT_ERROR, e);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new ApiException("Cannot connect to the server: " + e.getMessage(), ApiException.NETWORK_ERROR, e);
        }
        if (e instanceof SSLException) {
            return new ApiException("Secure connection failed: " + e.getMessage(), ApiException.SSL_ERROR, e);
        }
        return new ApiException("Network error: " + e.getMessage(), ApiException.NETWORK_ERROR, e);
    }

    private static void deliverError(final CallBack<?> callBack, final ApiException e) {
        // onError and onCompleted share one post, so onCompleted follows the error directly.
        EasyHttp.getMainHandler().post(() -> {
            callBack.onError(e);
            callBack.onCompleted();
        });
    }

    /**
     * The T of the nearest generic CallBack superclass, e.g. List&lt;DataBean&gt; for
     * {@code new SimpleCallBack<List<DataBean>>(){}}; String when it can't be told.
     */
    private static Type resultType(Class<?> callBackClass) {
        // The loop walks from the callback's own class upward and stops at the first superclass
        // written as a parameterized CallBack subtype. A raw new SimpleCallBack(){} passes up to
        // CallBack<T>, whose T is a type variable, so the result is String.
        for (Class<?> c = callBackClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && CallBack.class.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType || arg instanceof GenericArrayType) {
                    return arg;
                }
                // A type variable or wildcard gives String. For class Base<R> extends
                // SimpleCallBack<R>, new Base<User>(){} yields User, but new Base<User>() without
                // a body finds SimpleCallBack<R> first and yields String.
                return String.class;
            }
        }
        return String.class;
    }
}
