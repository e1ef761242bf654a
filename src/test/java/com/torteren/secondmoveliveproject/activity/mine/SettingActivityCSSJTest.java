/*
 * Logs in, opens MainActivity and then the settings screen, and taps logout. The test checks that
 * the login screen is started next, that both screens are finishing, and that the stored user's id
 * is back to 0.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.login.PhoneCodeLoginActivity;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityCSSJTest {

    @Test
    public void logoutClosesTheAppsScreensAndEndsOnTheLoginScreen() throws Exception {
        AppTest.loginAs(AppTest.account("13800021011", 1, "阿明"));
        // MainActivity is built first so that logout is seen finishing a screen other than the one
        // it was tapped on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivityCSSJ setting = Robolectric.buildActivity(SettingActivityCSSJ.class).setup().get();

        tap(setting, R.id.ll_logout);
        assertEquals(PhoneCodeLoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        assertTrue(main.isFinishing() && setting.isFinishing());
        // An id of 0 shows that the saved login was cleared.
        assertEquals(0, UserInfoHelper.getUserInfo(setting).getData().getId());
    }
}
