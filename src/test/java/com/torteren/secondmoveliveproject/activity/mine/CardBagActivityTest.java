/*
 * Checks that the card bag screen shows the free minutes and chat coupons the server holds when it
 * opens, and that the free-time entry opens a screen which asks the server again. The values are
 * changed on the server's user object after loginAs, so the screen can only show them by fetching.
 * A separate test checks the About screen's name and version text.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class CardBagActivityTest {

    @Test
    public void showsTheServersCurrentFreeMinutesAndCouponsAndOpensFreeTime() throws Exception {
        Users.User me = AppTest.account("13800016041", 1, "阿明");
        AppTest.loginAs(me);
        // Set after loginAs, so these values can only reach the screen through a server request.
        me.freetime = 120;
        me.chatCoupons = 3;

        CardBagActivity activity = Robolectric.buildActivity(CardBagActivity.class).setup().get();
        TextView freeTime = activity.findViewById(R.id.tv_free_time);
        // 120 free minutes are displayed as "99+", so counts above 99 are capped in this view,
        // while the coupon count 3 is shown as is.
        waitFor(() -> "99+".contentEquals(freeTime.getText()));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_chat_coupons)).getText().toString());
        tap(activity, R.id.free_time_layout);
        android.content.Intent open = nextStarted(activity);
        assertEquals(FreeTimeCallActivity.class.getName(), open.getComponent().getClassName());

        // The free time screen shows the minutes the server holds now, not the cached ones.
        me.freetime = 30;
        // The free-time screen is built from the same intent the card bag started, and by then the
        // server's value has dropped from 120 to 30.
        TextView minutes = Robolectric.buildActivity(FreeTimeCallActivity.class, open).setup().get().findViewById(R.id.tv_content);
        AppTest.waitFor(() -> "免费通话时长：30分钟".equals(minutes.getText().toString()));
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        TextView about = Robolectric.buildActivity(AboutUsActivity.class).setup().get().findViewById(R.id.tv_content);
        // The About screen joins the name and version with a newline.
        assertEquals("SecondMove\n版本 1.0", about.getText().toString());
    }
}
