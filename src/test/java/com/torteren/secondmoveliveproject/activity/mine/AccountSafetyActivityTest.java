/*
 * Sets a password from the account-safety screen using an SMS code, then logs in with it on the
 * login screen's password tab. The account is created with AppTest.account and logged in with
 * loginAs. The screen shows the bound phone and requests a code. It then refuses a wrong code,
 * leaving the server's password unset, and finishes after the right one.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.login.PhoneCodeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class AccountSafetyActivityTest {

    @Test
    public void aPasswordSetWithTheSmsCodeLogsInOnThePasswordTabAndAWrongCodeIsRefused() throws Exception {
        AppServer server = AppTest.server();
        String phone = "13800021021";
        Users.User me = AppTest.account(phone, 1, "阿明");
        AppTest.loginAs(me);
        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        assertEquals("绑定手机: " + phone, ((TextView) safety.findViewById(R.id.tv_phone)).getText().toString());

        tap(safety, R.id.tv_get_code);
        // the reply starts the countdown; its toast must not land after the next one
        waitFor(() -> server.users.codes.containsKey(phone) && !safety.findViewById(R.id.tv_get_code).isClickable());
        type(safety, R.id.et_password, "river2026");
        // Prefixing a "0" makes the typed code one digit longer than the server's, so it can never
        // match.
        type(safety, R.id.et_code, "0" + server.users.codes.get(phone));
        tap(safety, R.id.tv_confirm);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt must not have stored any password on the server.
        assertNull(me.password);
        type(safety, R.id.et_code, server.users.codes.get(phone));
        tap(safety, R.id.tv_confirm);
        // The screen finishing is the signal that the password was accepted.
        waitFor(safety::isFinishing);

        // loginType 1 opens the password tab, as in the login screen's own tests.
        PhoneCodeLoginActivity login = Robolectric.buildActivity(PhoneCodeLoginActivity.class,
                new Intent().putExtra("loginType", 1)).setup().get();
        tap(login, R.id.checkBox);
        type(login, R.id.etAccount, phone);
        type(login, R.id.et_pwd, "river2026");
        tap(login, R.id.tvAccountLogin);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
