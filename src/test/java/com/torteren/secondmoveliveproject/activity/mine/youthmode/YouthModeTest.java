/*
 * Turns youth mode on and back off through its two password screens. The opening screen needs the
 * same password typed twice, and the closing screen accepts only that password. After each step
 * the test checks the server's teenagers flag and what ActivityUtils.isRestricted reports.
 */
package com.torteren.secondmoveliveproject.activity.mine.youthmode;

import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class YouthModeTest {

    @Test
    public void aPasswordTypedTwiceTurnsItOnAndOnlyThatPasswordTurnsItOff() throws Exception {
        Users.User me = AppTest.account("13800021101", 1, "阿杰");
        AppTest.loginAs(me);
        // The same intent, with status "youngMode", is used to build both the opening and the
        // closing screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YouthModeOpenActivity.class).putExtra("status", "youngMode");
        YouthModeOpenActivity on = Robolectric.buildActivity(YouthModeOpenActivity.class, open).setup().get();
        type(on, R.id.et_password, "1234");
        // 1243 differs from 1234, so the screen refuses with the mismatch toast and the flag stays
        // off.
        type(on, R.id.et_password_again, "1243");
        tap(on, R.id.tv_confirm);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(on, R.id.et_password_again, "1234");
        tap(on, R.id.tv_confirm);
        waitFor(on::isFinishing);
        // Turning the mode on sets teenagers to "1" on the server, and the app then reports itself
        // restricted.
        assertEquals("1", me.teenagers);
        assertTrue(ActivityUtils.isRestricted(on));

        YouthModeActivity off = Robolectric.buildActivity(YouthModeActivity.class, open).setup().get();
        // A wrong password is refused by the server's reply, and the flag stays "1".
        type(off, R.id.et_password, "4321");
        tap(off, R.id.tv_confirm);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", me.teenagers);
        type(off, R.id.et_password, "1234");
        tap(off, R.id.tv_confirm);
        waitFor(off::isFinishing);
        // The right password sets the flag back to "0" and lifts the restriction.
        assertEquals("0", me.teenagers);
        assertFalse(ActivityUtils.isRestricted(off));
    }
}
