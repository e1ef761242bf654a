/*
 * Robolectric tests that drive the newer profile page, PersonalDetailsActivityCSSJ, against the
 * in-process AppServer. Each test starts the server, creates accounts with distinct phone numbers,
 * logs one in, and opens the page with "userid" and "isSelfOrOther" extras. It then waits for the
 * asynchronous load before reading views, and checks the results in server state, the intents the
 * page starts, toasts, and the static TUICallKit.CALLS list. Because that list and the server
 * outlive a single test, the tests clear or filter what they read rather than assume an empty
 * start.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.dongtai.ReleaseDynamicNewSJActivity;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivityCSSJ;
import com.torteren.secondmoveliveproject.adapter.home.HomePageAdapter;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsActivityCSSJTest {

    /**
     * Opens another user's page and blocks until the activity's data field is filled by the
     * profile response, because views read before then still hold layout defaults.
     */
    private PersonalDetailsActivityCSSJ open(Users.User user) {
        Intent intent = new Intent().putExtra("userid", String.valueOf(user.id)).putExtra("isSelfOrOther", "other");
        PersonalDetailsActivityCSSJ activity = Robolectric.buildActivity(PersonalDetailsActivityCSSJ.class, intent).setup().get();
        waitFor(() -> activity.data != null);
        return activity;
    }

    /**
     * Reads a view's text by id; the id must belong to a TextView or the cast fails.
     */
    private String text(PersonalDetailsActivityCSSJ activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersPageShowsTheServersDataAndPlaceholderPosts() throws Exception {
        AppServer server = AppTest.server();
        // The account helper's second argument is the sex code; 1 and 2 are used for the two sexes
        // throughout these tests.
        AppTest.loginAs(AppTest.account("13800000601", 1, "阿杰"));
        Users.User her = AppTest.account("13800000602", 2, "小雨");
        // The signature and traits are set on the server's user object before the page opens, so
        // the profile response that fills the page already carries them.
        her.mysign = "爱看海";
        her.xingxiang = "温柔,爱笑";

        PersonalDetailsActivityCSSJ activity = open(her);
        assertEquals("小雨", text(activity, R.id.heard_text));
        assertEquals("爱看海", text(activity, R.id.tv_intro));
        // Only the suffix is checked because the age depends on the account's birthday and on
        // today's date.
        assertTrue(text(activity, R.id.text_sex).endsWith("岁"));
        RecyclerView posts = activity.findViewById(R.id.recycle_view);
        // She has no posts, yet the list settles at four rows; these are the placeholder rows that
        // the test name refers to.
        waitFor(() -> posts.getAdapter().getItemCount() == 4);
        // Under Robolectric a RecyclerView creates no child rows until it is measured and laid
        // out, so getChildAt would return null without these two calls.
        posts.measure(0, 0);
        posts.layout(0, 0, 1080, 4000);
        TextView tag = posts.getChildAt(0).findViewById(R.id.tv_user_tag);
        assertEquals(her.definition, tag.getText().toString());
    }

    @Test
    public void followThenUnfollowIsHeldByTheServer() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000611", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800000612", 2, "小雨");
        PersonalDetailsActivityCSSJ activity = open(her);

        ImageView follow = activity.findViewById(R.id.iv_follow);
        // The follow button state is read from the drawable resource it was inflated from, which
        // is icon_follow_no before any tap.
        assertEquals(R.drawable.icon_follow_no, shadowOf(follow.getDrawable()).getCreatedFromResId());
        tap(activity, R.id.iv_follow);
        // The icon only flips after the server answers, so the test waits for it before checking
        // the server's follow map for the me-to-her entry.
        waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.icon_follow_yes);
        assertTrue(server.profiles.follows.get(me.id).contains(her.id));
        tap(activity, R.id.iv_follow);
        waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.icon_follow_no);
        // After the unfollow, the logged-in user's entry in the follow map stays but holds no ids,
        // so emptiness rather than absence is asserted.
        assertTrue(server.profiles.follows.get(me.id).isEmpty());
    }

    @Test
    public void chatOpensForTheOtherSexAndIsRefusedForTheSame() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800000621", 1, "阿杰"));
        Users.User her = AppTest.account("13800000622", 2, "小雨");
        Users.User him = AppTest.account("13800000623", 1, "大伟");

        // He has sex code 1 like the logged-in user, so the chat tap is refused with a toast and
        // no activity starts.
        PersonalDetailsActivityCSSJ activity = open(him);
        tap(activity, R.id.iv_chat);
        assertEquals("同性之间,禁止交流", ShadowToast.getTextOfLatestToast());

        // She has the other sex code, so the same tap starts ChatActivity; the test builds that
        // activity from the captured intent to send one message through it.
        activity = open(her);
        tap(activity, R.id.iv_chat);
        Intent chat = nextStarted(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        type(chatActivity, R.id.et_message, "你好呀");
        tap(chatActivity, R.id.tv_send);
        RecyclerView messages = chatActivity.findViewById(R.id.rv_message);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 1920);
        // Each message row is itself a TextView, so the first child is read directly without a
        // findViewById lookup.
        assertEquals("你好呀", ((TextView) messages.getChildAt(0)).getText().toString());
    }

    @Test
    public void callsGoToTheCallKitUntilTheLimitThenTheUserIsNotOnline() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800000631", 1, "阿杰"));
        Users.User her = AppTest.account("13800000632", 2, "小雨");
        PersonalDetailsActivityCSSJ activity = open(her);
        // CALLS is static and keeps entries from earlier tests and from opening the page, so it is
        // cleared only after the page is ready.
        TUICallKit.CALLS.clear();

        // One voice tap plus two video taps make three calls; the first entry shows the callee is
        // her tengxuncode and the media type is audio.
        tap(activity, R.id.iv_voice_btn);
        for (int i = 0; i < 2; i++) {
            tap(activity, R.id.iv_video_btn);
        }
        assertEquals(3, TUICallKit.CALLS.size());
        assertEquals(her.tengxuncode, TUICallKit.CALLS.get(0).userId);
        assertEquals(TUICallDefine.MediaType.Audio, TUICallKit.CALLS.get(0).mediaType);
        // A fourth tap on the same page adds no call, so the size stays at 3, and the latest toast
        // reports the user as offline.
        tap(activity, R.id.iv_video_btn);
        assertEquals(3, TUICallKit.CALLS.size());
        assertEquals("对方不在线，您可以试试其他用户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownPageShowsTheUserWithThePublishEntryAndReportCarriesTheId() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800000641", 1, "阿杰");
        AppTest.loginAs(me);
        // With no "userid" extra and "self" mode, the page loads the logged-in user, shows the
        // publish button and hides the bottom action bar.
        PersonalDetailsActivityCSSJ own = Robolectric.buildActivity(PersonalDetailsActivityCSSJ.class,
                new Intent().putExtra("isSelfOrOther", "self")).setup().get();
        waitFor(() -> own.data != null);
        assertEquals("阿杰", text(own, R.id.heard_text));
        assertEquals(View.VISIBLE, own.findViewById(R.id.iv_pub).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_bottom_layout).getVisibility());
        tap(own, R.id.iv_pub);
        assertEquals(ReleaseDynamicNewSJActivity.class.getName(), nextStarted(own).getComponent().getClassName());

        Users.User her = AppTest.account("13800000642", 2, "小雨");
        PersonalDetailsActivityCSSJ other = open(her);
        // On another user's page, the more button starts the report screen with her id as a string
        // in the "JubaoID" extra.
        tap(other, R.id.iv_more);
        Intent report = nextStarted(other);
        assertEquals(ReportActivityCSSJ.class.getName(), report.getComponent().getClassName());
        assertEquals(String.valueOf(her.id), report.getStringExtra("JubaoID"));
    }

    @Test
    public void aPostChangedMeanwhileIsRedrawnBelowTheHeaderOnReturn() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000651", 2, "小雨");
        AppTest.loginAs(me);
        // The post is created through the app's own endpoint before the page opens, so the first
        // load already includes it.
        AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, me.token, "message", "早安");
        ActivityController<PersonalDetailsActivityCSSJ> page = Robolectric.buildActivity(PersonalDetailsActivityCSSJ.class,
                new Intent().putExtra("isSelfOrOther", "self")).setup();
        RecyclerView posts = page.get().findViewById(R.id.recycle_view);
        // Without an item animator, a changed row is rebound in place on the next layout, so
        // getChildAt(1) reads the redrawn row and not an animating old view.
        posts.setItemAnimator(null);
        HomePageAdapter adapter = (HomePageAdapter) posts.getAdapter();
        // Two adapter positions appear: the header at 0 and the single post at 1.
        waitFor(() -> adapter.getItemCount() == 2);
        posts.measure(0, 0);
        posts.layout(0, 0, 1080, 4000);
        assertEquals("早安", ((TextView) posts.getChildAt(1).findViewById(R.id.tv_qianming)).getText().toString());

        // The post's text is changed directly in server memory, with no client request, to
        // simulate an edit made elsewhere while the page is open.
        server.dynamics.posts.stream().filter(post -> post.userid == me.id).findFirst().get().message = "晚安";
        // Pausing and resuming the page makes it fetch its posts again, which picks up the edited
        // message.
        page.pause().resume();
        // getCurrentList holds posts only, so the post at list index 0 is the one drawn at adapter
        // position 1, below the header.
        waitFor(() -> "晚安".equals(adapter.getCurrentList().get(0).getMessage()));
        posts.measure(0, 0);
        posts.layout(0, 0, 1080, 4000);
        assertEquals("晚安", ((TextView) posts.getChildAt(1).findViewById(R.id.tv_qianming)).getText().toString());

        // A birthday shorter than a date shows as it is.
        adapter.setOtherUser(new Gson().fromJson("{\"usercode\":\"7\",\"birthday\":\"1998\"}", GetOtherUserDataBean.DataBean.class));
        // setOtherUser does not lay the list out, so the list is measured and laid out again
        // before the header row at position 0 is read.
        posts.measure(0, 0);
        posts.layout(0, 0, 1080, 4000);
        assertEquals("1998", ((TextView) posts.getChildAt(0).findViewById(R.id.tv_user_brithday)).getText().toString());
    }
}
