/*
 * Tests the waiting screens of video match and companion search. Each waits on a timer and then
 * acts on a user whose codes were cached in advance with AppTest.cacheUserCodes. Time is moved on
 * with the main looper's idleFor. Results are read from TUICallKit.CALLS, the server's waiting
 * map, alert dialogs and the next started intent.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import appserver.AppServer;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class MatchWaitTest {

    @Test
    public void videoMatchChecksTheBalanceThenCallsACachedUser() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000971", 1, "阿杰");
        me.diamonds = "50";
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800000972", 2, "小雨");
        // Caching her codes gives the match screen a user to call, and the call below goes to her
        // tengxuncode.
        AppTest.cacheUserCodes(her);
        TUICallKit.CALLS.clear();

        PiPeiNewSjActivity activity = Robolectric.buildActivity(PiPeiNewSjActivity.class, new Intent().putExtra("type", "1")).setup().get();
        // The countdown starts in the thirties, from 00:30 to 00:39 by the pattern.
        assertTrue(((TextView) activity.findViewById(R.id.tv_pipei_time)).getText().toString().matches("00:3\\d"));
        waitFor(() -> server.calls.waiting.containsKey(me.id));
        // The server's waiting entry for this user holds the match type from the intent extra, 1.
        assertEquals("1", server.calls.waiting.get(me.id));
        // Six seconds of looper time let the wait run out, after which exactly one video call is
        // placed and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, TUICallKit.CALLS.size());
        assertEquals(her.tengxuncode, TUICallKit.CALLS.get(0).userId);
        assertEquals(TUICallDefine.MediaType.Video, TUICallKit.CALLS.get(0).mediaType);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLowBalanceShowsTheRechargePrompt() throws Exception {
        AppTest.server();
        // Unlike the first test, no diamonds are set on this account, and type 2 is asked for.
        AppTest.loginAs(AppTest.account("13800000973", 1, "阿杰"));
        AppTest.cacheUserCodes(AppTest.account("13800000974", 2, "小雨"));

        Robolectric.buildActivity(PiPeiNewSjActivity.class, new Intent().putExtra("type", "2")).setup();
        // The test waits until a dialog exists and is showing before reading its text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的钻石余额不足，请充值后再试", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void companionSearchOpensACachedUsersPage() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800000975", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800000976", 2, "小雨");
        AppTest.cacheUserCodes(her);

        TieXinPeiBanSjActivity activity = Robolectric.buildActivity(TieXinPeiBanSjActivity.class, new Intent().putExtra("type", "1")).setup().get();
        // After iv_cancel the tips line is visible, yet ten seconds of looper time later the
        // search still opens a page.
        tap(activity, R.id.iv_cancel);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tv_xz_tips).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The search opens her personal page, with her id under the userid extra, and then closes
        // itself.
        Intent page = nextStarted(activity);
        assertEquals(PersonalDetailsActivityCSSJ.class.getName(), page.getComponent().getClassName());
        assertEquals(String.valueOf(her.id), page.getStringExtra("userid"));
        assertTrue(activity.isFinishing());
    }
}
