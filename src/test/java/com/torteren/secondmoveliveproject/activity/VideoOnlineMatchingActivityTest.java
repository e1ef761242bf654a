/*
 * Tests the online video matching page, which is opened with a "type" extra. The first test checks
 * that opening the page registers the user as waiting on the server under that type, shows a
 * dialog for the matched user, and places a call from it, and that going back removes the waiting
 * entry. The second test checks the message shown when no user can be matched.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import appserver.AppServer;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class VideoOnlineMatchingActivityTest {

    /**
     * The "type" extra is recorded by the server as the waiting user's request type.
     */
    private static VideoOnlineMatchingActivity open(String type) {
        return Robolectric.buildActivity(VideoOnlineMatchingActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void aSummonShowsTheMatchCallsItAndBackCancelsTheRequest() throws Exception {
        // Every media source is reported with a 100 ms duration and no preparation delay, so the
        // page's media can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800020301", 1, "阿杰");
        me.diamonds = "40";
        AppTest.loginAs(me);
        AppTest.account("13800020302", 2, "小雨");
        TUICallKit.CALLS.clear();

        VideoOnlineMatchingActivity activity = open("22");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The server records the type "22" under the user's id as soon as the page opens.
        assertEquals("22", server.calls.waiting.get(me.id));
        AlertDialog match = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must show the user the server last matched for this caller, and the call must
        // go to that user's tengxuncode.
        Users.User matched = server.calls.lastMatched.get(me.id);
        assertEquals(matched.nick, ((TextView) match.findViewById(R.id.tv_name)).getText().toString());
        match.findViewById(R.id.btn_video_call).performClick();
        waitFor(() -> TUICallKit.CALLS.size() == 1);
        assertEquals(matched.tengxuncode, TUICallKit.CALLS.get(0).userId);

        tap(activity, R.id.iv_back);
        // The back button has to cancel the request on the server, which removes the waiting
        // entry.
        waitFor(() -> !server.calls.waiting.containsKey(me.id));
    }

    @Test
    public void withNoOneToMatchItSaysSo() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800020311", 2, "小雪");
        AppTest.loginAs(me);
        // The server is shared with other tests: its men are set aside for this one.
        java.util.List<Users.User> men = new java.util.ArrayList<>();
        // Every id below hers is checked, since these are the accounts that existed before her;
        // ids with no account throw Fail.
        for (int id = 1; id < me.id; id++) {
            try {
                Users.User user = server.users.byId(String.valueOf(id));
                if (user.sex == 1 && user.iswanshan == 1) {
                    men.add(user);
                    // Men with the value 1 are switched to 2 for the duration of the test, which
                    // leaves her no one to match.
                    user.iswanshan = 2;
                }
            } catch (AppServer.Fail noSuchUser) {
                // an id that no account kept
            }
        }
        try {
            TextView status = open("1").findViewById(R.id.tv_content);
            waitFor(() -> "暂时没有可以匹配的人".equals(status.getText().toString()));
            // Even with no match, her request stays waiting under type "1".
            assertEquals("1", server.calls.waiting.get(me.id));
        } finally {
            // Running in finally returns the men to matchable state even when an assertion fails,
            // so later tests on the shared server still find them.
            men.forEach(user -> user.iswanshan = 1);
        }
    }
}
