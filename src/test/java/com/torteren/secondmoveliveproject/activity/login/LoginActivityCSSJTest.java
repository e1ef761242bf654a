/*
 * Tests the login screen that switches between SMS code and password modes, against a server
 * started fresh for each test in start(). A new number with a valid code goes on to profile
 * completion, and a registered number with the right password goes to the main screen. The
 * screen's own input checks must fire in a set order, and none of them may send a request.
 */
package com.torteren.secondmoveliveproject.activity.login;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.utils.PasswordEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityCSSJTest {

    /**
     * Kept so tests can read the codes and users the server has stored.
     */
    private AppServer server;
    private LoginActivityCSSJ activity;

    @Before
    public void start() throws Exception {
        server = AppTest.server();
        activity = Robolectric.buildActivity(LoginActivityCSSJ.class).setup().get();
    }



    @Test
    public void codeModeRegistersANewUser() {
        String phone = "13800000011";
        type(activity, R.id.et_phone, phone);
        // The agreement box must be ticked before a code can be requested.
        tap(activity, R.id.chckBox);
        tap(activity, R.id.tv_get_code);
        // The code is sent asynchronously; the test reads it straight from the server's store
        // instead of an SMS.
        waitFor(() -> server.users.codes.containsKey(phone));
        type(activity, R.id.et_code, server.users.codes.get(phone));
        tap(activity, R.id.tv_login);
        assertEquals(PerfecttheinformationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void passwordModeLogsInAndWrongPasswordShowsTheServersMessage() throws Exception {
        String phone = "13800000012";
        // Registers the number and completes its profile with an encoded password, so password
        // login has something to match.
        AppTest.call(BaseNetWorkAllApi.APP_completeMaterial, AppTest.register(phone), "sex", "1",
                "shengri", "1991-02-03", "password", PasswordEncoder.encode("secret88"));
        // Switches to password mode; the code field then takes the password.
        tap(activity, R.id.constraintlayout_mm);
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.et_code, "secret00");
        tap(activity, R.id.chckBox);
        tap(activity, R.id.tv_login);
        // For a wrong password the toast text is the server's message, and it is polled because
        // the reply arrives asynchronously.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_code, "secret88");
        tap(activity, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void itsOwnChecksComeFirst() {
        // Each step fixes one fault so the next check is reached: empty phone, a ten-digit number,
        // empty code, then the unticked agreement.
        tap(activity, R.id.tv_login);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone, "1380000001");
        tap(activity, R.id.tv_login);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone, "13800000013");
        tap(activity, R.id.tv_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_code, "123456");
        tap(activity, R.id.tv_login);
        assertEquals("请先同意用户和隐私协议", ShadowToast.getTextOfLatestToast());
        // Requesting a code without the agreement has its own message.
        tap(activity, R.id.tv_get_code);
        assertEquals("请先勾选用户和隐私协议", ShadowToast.getTextOfLatestToast());
        AppTest.waitFor(() -> true);
        // No user and no code exist for the number, which shows that neither tap reached the
        // server.
        assertNull(server.users.byPhone("13800000013"));
        assertNull(server.users.codes.get("13800000013"));
    }
}
