/*
 * Exercises the incoming-match dialog. show() builds the IM match message from a user's fields,
 * shows the alert dialog and passes the message to showMatch. The tests cover three cases: a video
 * call that goes to the call kit when the balance covers the video price, and the next-match
 * button that loads the server's latest match and then meets a short balance with the recharge
 * prompt. The third is a ringtone that stops for a match carrying a video and starts again for one
 * without. TUICallKit.CALLS is a static list shared across tests, so tests that count calls clear
 * it first.
 */
package com.torteren.secondmoveliveproject.dialog;

import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.by.im.message.ImAutoMatchMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import appserver.AppServer;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class AutoMatchDialogTest {

    @Before
    public void ringtonesPlay() {
        // Every media source reports a 100 ms duration and no preparation delay, so the dialog's
        // ringtone player can prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** The dialog showing an incoming match from this user, as the IM message hands it in. */
    private static AutoMatchDialog show(MainActivity host, Users.User from) {
        JsonObject message = new JsonObject();
        // chatID carries the caller's IM code, which the video-call test later expects as the
        // call's target user id.
        message.addProperty("chatID", from.tengxuncode);
        message.addProperty("name", from.nick);
        message.addProperty("age", "25");
        message.addProperty("videoPrice", "20");
        message.addProperty("onlinestatus", 1);
        message.addProperty("type", 1);
        AutoMatchDialog dialog = new AutoMatchDialog(host);
        dialog.getAlertDialog().show();
        dialog.showMatch(new Gson().fromJson(message, ImAutoMatchMessage.class));
        return dialog;
    }

    private static String name(AutoMatchDialog dialog) {
        return ((TextView) dialog.getAlertDialog().findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void aVideoCallGoesToTheCallKitWhenTheBalanceCoversThePrice() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800001061", 1, "阿杰");
        // 25 diamonds against the video price of 20 set in show() leave the call affordable.
        me.diamonds = "25";
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800001062", 2, "小雨");
        TUICallKit.CALLS.clear();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();

        AutoMatchDialog dialog = show(host, her);
        assertEquals("小雨", name(dialog));
        dialog.getAlertDialog().findViewById(R.id.btn_video_call).performClick();
        waitFor(() -> TUICallKit.CALLS.size() == 1);
        assertEquals(her.tengxuncode, TUICallKit.CALLS.get(0).userId);
        assertEquals(TUICallDefine.MediaType.Video, TUICallKit.CALLS.get(0).mediaType);
        // The match dialog closes once the call is placed.
        assertFalse(dialog.getAlertDialog().isShowing());
    }

    @Test
    public void aShortBalanceAsksForDiamondsAndNextShowsAnotherMatch() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800001063", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800001064", 2, "小雨");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();

        AutoMatchDialog dialog = show(host, her);
        dialog.getAlertDialog().findViewById(R.id.btn_next_match).performClick();
        // The server stores each user's latest match under their id. Waiting until its nick
        // appears in the dialog shows the dialog was refreshed from that reply rather than still
        // showing the first match.
        waitFor(() -> server.calls.lastMatched.containsKey(me.id)
                && server.calls.lastMatched.get(me.id).nick.equals(name(dialog)));

        TUICallKit.CALLS.clear();
        dialog.getAlertDialog().findViewById(R.id.btn_video_call).performClick();
        // No balance is set for this user, so the video tap closes the match dialog and raises the
        // recharge prompt instead.
        waitFor(() -> !dialog.getAlertDialog().isShowing());
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的钻石余额不足，请充值后再试", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        // The short balance means no call reaches the call kit.
        assertEquals(0, TUICallKit.CALLS.size());
    }

    @Test
    public void theRingtoneRingsAgainForAMatchWithoutVideoAfterOneWithVideo() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800001065", 1, "阿杰"));
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        AutoMatchDialog dialog = show(host, AppTest.account("13800001066", 2, "小雨"));
        // The ringtone player is a private field, read by reflection to check its playing state.
        Field field = AutoMatchDialog.class.getDeclaredField("ringtonePlayer");
        field.setAccessible(true);
        MediaPlayer ringtone = (MediaPlayer) field.get(dialog);
        // With EMULATE, calls made in an invalid player state behave as they would on a device
        // instead of failing the test.
        shadowOf(ringtone).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertTrue(ringtone.isPlaying());
        // A match with a video URL silences the ringtone; the next match, without one, must start
        // it again rather than leave it stopped.
        dialog.showMatch(new Gson().fromJson("{\"name\":\"小雪\",\"video\":\"http://127.0.0.1/a.mp4\"}", ImAutoMatchMessage.class));
        assertFalse(ringtone.isPlaying());
        dialog.showMatch(new Gson().fromJson("{\"name\":\"小云\"}", ImAutoMatchMessage.class));
        assertTrue(ringtone.isPlaying());
    }
}
