/*
 * Robolectric tests for PersonalDetailsActivity and the post list hosted in its fragment, run
 * against the in-process AppServer. The tests cover the profile fields, following, chat, liking
 * and pinning posts, paging after a failed load, and sending a rose gift priced in diamonds. Each
 * test logs in a fresh account, seeds posts through the post endpoint, and opens the page through
 * open(). It then uses posts() to wait for the fragment's list to reach an exact size and lay it
 * out before reading rows. Results are checked in server memory (follows, likes, companions,
 * diamonds) as well as on screen.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Dynamics;
import appserver.Users;

/** The older profile page and the post list it hosts (UserDynamicFragment2). */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsActivityTest {

    /**
     * Waits until the nickname view has text, which marks the end of the profile load, since the
     * page exposes no data field to poll.
     */
    private PersonalDetailsActivity open(Users.User user, String selfOrOther) {
        Intent intent = new Intent().putExtra("userid", String.valueOf(user.id)).putExtra("isSelfOrOther", selfOrOther);
        PersonalDetailsActivity activity = Robolectric.buildActivity(PersonalDetailsActivity.class, intent).setup().get();
        waitFor(() -> activity.heard_text.getText().length() > 0);
        return activity;
    }

    /** The fragment's post rows, laid out. */
    private RecyclerView posts(PersonalDetailsActivity activity, int count) {
        // The fragment sets its adapter after the activity is ready, so the wait checks for a null
        // adapter before it checks for the exact count. For example, posts(activity, 0) waits
        // until an empty list has finished loading.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Posts a text-only entry as the given user through the same endpoint the app uses to publish.
     */
    private static void post(Users.User user, String message) throws Exception {
        AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, user.token, "message", message);
    }

    @Test
    public void showsTheUserAndFollowAndChatActAsOnTheNewPage() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000701", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800000702", 2, "小雨");
        her.mysign = "爱看海";
        post(her, "第一条动态");

        PersonalDetailsActivity activity = open(her, "other");
        assertEquals("小雨", activity.heard_text.getText().toString());
        // The account id is shown as the usercode with an "ID:" prefix.
        assertEquals("ID:" + her.usercode, activity.tvAccountId.getText().toString());
        assertEquals("爱看海", activity.tvSignature.getText().toString());
        assertEquals("第一条动态", ((TextView) posts(activity, 1).getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        tap(activity, R.id.tv_guanzhuBtn);
        // Following is confirmed when the button text changes to the followed label, after which
        // the server's follow map must hold her id under the logged-in user.
        waitFor(() -> "已关注".contentEquals(activity.tv_guanzhuBtn.getText()));
        assertTrue(server.profiles.follows.get(me.id).contains(her.id));

        tap(activity, R.id.tv_chat);
        Intent chat = nextStarted(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // On this page the chat intent carries her tengxuncode as "chatId".
        assertEquals(her.tengxuncode, chat.getStringExtra("chatId"));
    }

    @Test
    public void aLikedPostIsHeldByTheServerAndTheOwnerPinsAPost() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000711", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800000712", 2, "小雨");
        post(her, "她的动态");
        PersonalDetailsActivity activity = open(her, "other");
        posts(activity, 1).getChildAt(0).findViewById(R.id.ll_like).performClick();
        // Her post is the one just added, taken as the last entry in the server's post list.
        Dynamics.Post liked = server.dynamics.posts.get(server.dynamics.posts.size() - 1);
        waitFor(() -> liked.likes().contains(me.id));
        // posts() is called inside the wait so that each poll lays the list out again and reads a
        // freshly bound like counter.
        waitFor(() -> "1".contentEquals(((TextView) posts(activity, 1).getChildAt(0).findViewById(R.id.tv_like)).getText()));

        post(me, "较早的一条");
        post(me, "较新的一条");
        PersonalDetailsActivity own = open(me, "self");
        RecyclerView mine = posts(own, 2);
        // The newest post is listed first.
        assertEquals("较新的一条", ((TextView) mine.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The more button of the second, older row opens a dialog of options whose first entry is
        // the pin option.
        mine.getChildAt(1).findViewById(R.id.iv_more).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView options = picker.findViewById(R.id.rv_list);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        assertEquals("置顶", ((TextView) options.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        options.getChildAt(0).performClick();
        // Once pinned, the older post moves to the top and its pin marker becomes visible.
        waitFor(() -> "较早的一条".contentEquals(((TextView) posts(own, 2).getChildAt(0).findViewById(R.id.tv_content)).getText()));
        assertEquals(View.VISIBLE, posts(own, 2).getChildAt(0).findViewById(R.id.tv_top).getVisibility());
    }

    @Test
    public void aPageOfPostsThatFailedToLoadComesWithTheNextLoadMore() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800000731", 1, "阿杰");
        AppTest.loginAs(me);
        // Eleven posts make one page of ten plus one more post for the second page.
        for (int i = 0; i < 11; i++) {
            post(me, "动态" + i);
        }
        PersonalDetailsActivity own = open(me, "self");
        posts(own, 10);
        com.scwang.smart.refresh.layout.SmartRefreshLayout more = own.findViewById(R.id.sr_view);
        // The helper is given the post-list endpoint and the refresh layout; the eleventh post
        // must appear after it runs, so a page that failed once is loaded again by the next
        // load-more.
        AppTest.loadMoreAfterAFailedPage(BaseNetWorkAllApi.APP_getTdongtai, more);
        posts(own, 11);
    }

    @Test
    public void aGiftCostsDiamondsAndAShortBalanceShowsTheRechargePrompt() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000721", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800000722", 2, "小雨");
        PersonalDetailsActivity activity = open(her, "other");
        // Waiting for the empty list to finish loading keeps its late responses from racing with
        // the gift dialog.
        posts(activity, 0);

        tap(activity, R.id.tv_sendLW);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("送玫瑰，成为TA的陪伴对象", ((TextView) gift.findViewById(R.id.tv_content)).getText().toString());
        gift.findViewById(R.id.btn_send).performClick();
        // The gift dialog is replaced by a new dialog, so the wait compares identity rather than
        // text.
        waitFor(() -> ShadowDialog.getLatestDialog() != gift);
        assertEquals("您的钻石余额不足，请充值后再试",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // The refused gift leaves the balance at "0".
        assertEquals("0", me.diamonds);

        me.diamonds = "15";
        // Resetting the dialog record makes the next wait see only the dialog from this second
        // tap, not the earlier recharge prompt.
        ShadowDialog.reset();
        tap(activity, R.id.tv_sendLW);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        // the server takes the diamonds before it pairs the two: wait for the pairing
        waitFor(() -> server.profiles.companions.contains(me.id + ":" + her.id));
        // Starting from 15 diamonds and ending at 5, the rose costs 10.
        assertEquals("5", me.diamonds);
    }
}
