/*
 * Tests the login chooser without a server. The two login options stay blocked until the user
 * agrees in the dialog, and then they open the code login screen with different loginType extras.
 * The agreement links open a web page with the matching url and title. ShadowActivity records
 * started intents, and getNextStartedActivity removes the one it returns, so each assert reads the
 * next start.
 */
package com.torteren.secondmoveliveproject.activity.login;

import static com.torteren.secondmoveliveproject.AppTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginSelectActivityTest {

    private LoginSelectActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        shadow = shadowOf(activity);
    }


    @Test
    public void optionsWaitForTheAgreementThenOpenTheLoginTabs() {
        CheckBox checkBox = activity.findViewById(R.id.checkBox);
        tap(activity, R.id.loginOptionOne);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping an option before agreeing only shows the dialog.
        assertNull(shadow.getNextStartedActivity());

        // Agreeing ticks the checkbox and closes the dialog but does not go on to the login
        // screen; the option must be tapped again.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(checkBox.isChecked());
        assertFalse(dialog.isShowing());
        assertNull(shadow.getNextStartedActivity());

        tap(activity, R.id.loginOptionOne);
        Intent one = shadow.getNextStartedActivity();
        assertEquals(PhoneCodeLoginActivity.class.getName(), one.getComponent().getClassName());
        // Option one passes loginType 1 and option two passes 0; the default of -1 would reveal a
        // missing extra.
        assertEquals(1, one.getIntExtra("loginType", -1));
        tap(activity, R.id.loginOptionTwo);
        assertEquals(0, shadow.getNextStartedActivity().getIntExtra("loginType", -1));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        tap(activity, R.id.tv_yonghu);
        Intent user = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(BaseNetWorkAllApi.HTML_USER_AGREEMENT, user.getStringExtra("url"));
        assertEquals("用户协议", user.getStringExtra("title"));
        // Builds the page from the same intent to check that it shows the title and loads the url.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, user).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(BaseNetWorkAllApi.HTML_USER_AGREEMENT, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The privacy link uses the same page with its own url and title.
        tap(activity, R.id.tv_yinsi);
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(BaseNetWorkAllApi.HTML_PRIVACY_AGREEMENT, privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }
}
