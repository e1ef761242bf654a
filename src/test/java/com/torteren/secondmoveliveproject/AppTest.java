package com.torteren.secondmoveliveproject;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import appserver.AppServer;
import appserver.Users;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test helpers: the server replacement in this process, waiting for replies, API calls. */
public final class AppTest {
    private static AppServer server;

    private AppTest() {
    }

    /** The server replacement on a free port; the app is pointed at it. */
    public static synchronized AppServer server() throws IOException {
        if (server == null) {
            server = AppServer.start(0);
        }
        // Each Robolectric sandbox has its own server: the app is pointed at this one.
        System.setProperty("app.server", "http://127.0.0.1:" + server.port() + "/");
        BaseNetWorkAllApi.baseUrlIP = System.getProperty("app.server");
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Taps a view of the activity and lets the main thread run. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the activity to start another and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Calls an endpoint as the app does and returns the reply. */
    public static JsonObject call(String path, String token, String... keyValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(BaseNetWorkAllApi.baseUrlIP + path).post(form.build());
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** An account made through the API by a code login; returns its token. */
    public static String register(String phone) throws IOException {
        server();
        call(BaseNetWorkAllApi.APP_SEND_LOGIN_CODE, null, "loginname", phone);
        JsonObject login = call(BaseNetWorkAllApi.APP_login, null, "loginname", phone, "loginType", "2",
                "code", server.users.codes.get(phone));
        return login.getAsJsonObject("data").get("token").getAsString();
    }

    /** The stored user row, as a login leaves it on the device. */
    public static void storeLogin(String token, int sex) {
        UserDataBean row = new UserDataBean();
        row.setStates(1);
        row.setToken(token);
        row.setSex(String.valueOf(sex));
        DaoHelper.getInstance(RuntimeEnvironment.getApplication(), "USER_DATA_BEAN").getUserDataBeanDao().insertOrReplace(row);
    }

    /** An account with a completed profile (sex 1 man, 2 woman), made through the API. */
    public static Users.User account(String phone, int sex, String nick) throws IOException {
        call(BaseNetWorkAllApi.APP_completeMaterial, register(phone), "sex", String.valueOf(sex), "shengri", "1995-06-01", "nicheng", nick);
        return server.users.byPhone(phone);
    }

    /** Logs the account in on the device as the login screen leaves it: the user row and the cached profile. */
    public static void loginAs(Users.User user) throws IOException {
        String token = user.token;
        storeLogin(token, user.sex);
        UserDataBeanDao dao = DaoHelper.getInstance(RuntimeEnvironment.getApplication(), "USER_DATA_BEAN").getUserDataBeanDao();
        UserDataBean row = dao.loadAll().get(0);
        row.setUserId(user.id);
        row.setTengxuncode(user.tengxuncode);
        row.setUsercode(user.usercode);
        dao.update(row);
        com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", token);
        UserInfoHelper.saveUserInfo(RuntimeEnvironment.getApplication(),
                new com.google.gson.Gson().fromJson(call(BaseNetWorkAllApi.APP_getMessage, token), MinePersonalBean.class));
    }

    /** Picks images in the picture selector that the app has just opened, as the user would there. */
    public static void pickImages(int count) throws IOException {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = LocalMedia.generateLocalMedia(file.getPath(), "image/png");
            media.setRealPath(file.getPath());
            picked.add(media);
        }
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    /**
     * The picture selector ignores a tap that comes within 600 ms of its last one by the clock; a
     * fresh app process has no last tap, so tests that open it start from there.
     */
    public static void freshPickerTap() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, android.os.SystemClock.elapsedRealtime() - 1000);
    }

    /** The user codes the home grid caches for the matching games: the list and each user's IM account. */
    public static void cacheUserCodes(Users.User... users) {
        StringBuilder codes = new StringBuilder();
        for (Users.User user : users) {
            codes.append(codes.length() == 0 ? "" : ",").append(user.id);
            com.tencent.qcloud.tuicore.util.SPUtils.getInstance().put("sp_user_code_tx_key_" + user.id, user.tengxuncode);
        }
        com.tencent.qcloud.tuicore.util.SPUtils.getInstance().put("sp_user_codes_key", codes.toString());
    }

    /**
     * The app's double-tap guard drops a tap within 500 ms of its last one by the clock, which
     * starts over in each test: a test that taps a guarded view starts from no last tap.
     */
    public static void freshTap() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.tencent.RxRetrofitHttp.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** Makes the server fail the next request to the endpoint, as a network error does. */
    @SuppressWarnings("unchecked")
    public static void failOnce(String path) throws ReflectiveOperationException {
        java.lang.reflect.Field field = AppServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        java.util.Map<String, AppServer.Handler> routes = (java.util.Map<String, AppServer.Handler>) field.get(server);
        AppServer.Handler kept = routes.get(path);
        routes.put(path, request -> {
            routes.put(path, kept);
            throw new IllegalStateException("down");
        });
    }

    /**
     * Pulls the refresh layout up while the server fails the endpoint's next request, waits until
     * its footer has closed again, then loads the next page once more.
     */
    public static void loadMoreAfterAFailedPage(String path, com.scwang.smart.refresh.layout.SmartRefreshLayout layout) throws ReflectiveOperationException {
        failOnce(path);
        layout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None;
        });
        loadMore(layout);
    }

    /** Loads the next page of a refresh layout, as pulling up past its end does. */
    public static void loadMore(com.scwang.smart.refresh.layout.SmartRefreshLayout layout) throws ReflectiveOperationException {
        java.lang.reflect.Field listener = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
    }
}
