/*
 * Exercises the login screen in both of its modes against the AppTest server: loginType 0 uses an
 * SMS code and loginType 1 uses a password. For each successful login the tests follow where it
 * routes and what it persists. askCode types a phone number and requests a code. It then waits
 * until the server holds the code and the button shows a countdown such as "59s", and returns the
 * server's code. Each test ticks checkBox before acting, and the incomplete-form test shows that
 * with the box unticked a dialog appears instead of a request.
 */
package com.torteren.secondmoveliveproject.activity.login;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.PasswordEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneCodeLoginActivityTest {

    private AppServer server;
    private PhoneCodeLoginActivity activity;

    @Before
    public void start() throws Exception {
        server = AppTest.server();
    }

    private void open(int loginType) {
        activity = Robolectric.buildActivity(PhoneCodeLoginActivity.class,
                new Intent().putExtra("loginType", loginType)).setup().get();
    }



    private String askCode(String phone) {
        type(activity, R.id.etAccount, phone);
        tap(activity, R.id.tv_get_code);
        // The server records the code asynchronously, so reading it before this wait could return
        // null.
        waitFor(() -> server.users.codes.containsKey(phone));
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        // Waiting for the countdown text ensures the app has handled the reply, so its toast
        // cannot land after one a later step expects.
        waitFor(() -> getCode.getText().toString().matches("\\d+s"));
        return server.users.codes.get(phone);
    }

    @Test
    public void newUserLogsInWithTheSmsCodeAndCompletesTheProfile() {
        String phone = "13800000001";
        open(0);
        tap(activity, R.id.checkBox);
        type(activity, R.id.et_code, askCode(phone));
        tap(activity, R.id.tvAccountLogin);

        Intent next = nextStarted(activity);
        // A new account has no completed profile, so the login routes to the completion screen and
        // passes "codeLogin" as its type.
        assertEquals(PerfecttheinformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("codeLogin", next.getStringExtra("type"));
        String token = server.users.byPhone(phone).token;
        // The same server token must appear in three places: the local USER_DATA_BEAN row, the
        // "token" shared preference, and the cached user info's usercode alongside it.
        List<UserDataBean> rows = DaoHelper.getInstance(activity, "USER_DATA_BEAN").getUserDataBeanDao().loadAll();
        assertEquals(token, rows.get(0).getToken());
        assertEquals(phone, rows.get(0).getLoginname());
        assertEquals(token, SharedPreferencesUtils.getString(activity, "token", null));
        assertEquals(server.users.byPhone(phone).usercode, UserInfoHelper.getUserInfo(activity).getData().getUsercode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningUserWithACompleteProfileGoesToTheMainScreen() throws Exception {
        String phone = "13800000002";
        // Completing sex and birthday on the server beforehand marks the profile complete, which
        // is what sends this login straight to MainActivity.
        AppTest.call(BaseNetWorkAllApi.APP_completeMaterial, AppTest.register(phone), "sex", "1", "shengri", "1990-05-01");
        open(0);
        tap(activity, R.id.checkBox);
        type(activity, R.id.et_code, askCode(phone));
        tap(activity, R.id.tvAccountLogin);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        open(0);
        tap(activity, R.id.checkBox);
        String code = askCode("13800000003");
        // Chooses a code that can never match: if the real code were 000000 the test types 111111,
        // otherwise 000000.
        type(activity, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        tap(activity, R.id.tvAccountLogin);
        // The error comes back from the server asynchronously, so the test waits for the toast
        // rather than asserting it at once.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void incompleteFormsShowTheirMessageAndSendNothing() {
        open(0);
        tap(activity, R.id.checkBox);
        tap(activity, R.id.tvAccountLogin);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // 12800000004 is rejected while 13800000004 passes, so the phone check depends on the
        // second digit as well as the length.
        type(activity, R.id.etAccount, "12800000004");
        tap(activity, R.id.tv_get_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etAccount, "13800000004");
        tap(activity, R.id.tvAccountLogin);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // This second tap unticks the box, and requesting a code then shows a dialog instead of
        // contacting the server.
        tap(activity, R.id.checkBox);
        tap(activity, R.id.tv_get_code);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits on a condition that is already true, giving queued work a turn before the checks
        // below confirm nothing reached the server.
        AppTest.waitFor(() -> true);
        assertFalse(server.users.codes.containsKey("13800000004") || server.users.codes.containsKey("12800000004"));
        // No account was created for the valid number, since no request ever went out.
        assertNull(server.users.byPhone("13800000004"));
    }

    @Test
    public void passwordTabLogsInWithThePasswordSetAtRegistration() throws Exception {
        String phone = "13800000005";
        // The password is stored on the server in PasswordEncoder's encoded form, and login
        // compares against that.
        AppTest.call(BaseNetWorkAllApi.APP_completeMaterial, AppTest.register(phone), "sex", "1",
                "shengri", "1990-05-01", "password", PasswordEncoder.encode("secret77"));
        open(1);
        tap(activity, R.id.checkBox);
        type(activity, R.id.etAccount, phone);
        type(activity, R.id.et_pwd, "wrong77");
        tap(activity, R.id.tvAccountLogin);
        // A wrong password leaves the screen open, so the same form is retried below with the
        // correct one.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.et_pwd, "secret77");
        tap(activity, R.id.tvAccountLogin);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(server.users.byPhone(phone).token, SharedPreferencesUtils.getString(activity, "token", null));
    }
}
