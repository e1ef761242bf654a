/*
 * Checks the password-only login screen against the in-process server: a wrong password shows the
 * server's error toast, and the right one opens the main screen.
 */
package com.torteren.secondmoveliveproject.activity.login;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.utils.PasswordEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logsInByPasswordAndAWrongPasswordShowsTheServersMessage() throws Exception {
        AppTest.server();
        String phone = "13800001701";
        // The account is stored with an encoded password while the login types the plain text, so
        // success depends on the screen encoding it the same way.
        AppTest.call(BaseNetWorkAllApi.APP_completeMaterial, AppTest.register(phone), "sex", "1",
                "shengri", "1995-05-06", "password", PasswordEncoder.encode("moon2024"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_phone, phone);
        // Differs from the stored password by one digit.
        type(activity, R.id.et_password, "moon2023");
        tap(activity, R.id.chckBox);
        tap(activity, R.id.tv_login);
        // Polled, since the server's reply arrives asynchronously.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_password, "moon2024");
        tap(activity, R.id.tv_login);
        // The retry reuses the same activity and fields, so a failed attempt must leave the screen
        // usable.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
