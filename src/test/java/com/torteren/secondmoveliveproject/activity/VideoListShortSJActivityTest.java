/*
 * Robolectric tests for the short-video pagers VideoListShortSJActivity and
 * VideoListShortActivity, plus a check on VideoWallAdapter2's follow icon. withVideos seeds an
 * account with video posts through the server, and open() starts a pager for that owner. page()
 * lays out the ViewPager2's inner RecyclerView and runs pending main-thread work so the page on
 * screen can be clicked. Chat and call requests are checked through started intents, toasts, alert
 * dialogs and the static TUICallKit.CALLS list.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.adapter.VideoWallAdapter2;
import com.torteren.secondmoveliveproject.bean.VideoWallBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class VideoListShortSJActivityTest {

    /**
     * Creates an account whose nickname ends with the phone's digits from index 9, for example
     * "12" for 13800001012, and posts count video entries of image type 2, each with its own mp4
     * address.
     */
    private static Users.User withVideos(String phone, int sex, int count) throws Exception {
        Users.User user = AppTest.account(phone, sex, "视频" + phone.substring(9));
        for (int i = 0; i < count; i++) {
            AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, user.token, "message", "视频", "imageType", "2", "image", "http://127.0.0.1/" + phone + "_" + i + ".mp4");
        }
        return user;
    }

    private static <T extends Activity> T open(Class<T> type, Users.User owner) {
        // The pagers read the owner from the "user_id" extra.
        return Robolectric.buildActivity(type, new Intent().putExtra("user_id", String.valueOf(owner.id))).setup().get();
    }

    /** The page now shown, laid out. */
    private static View page(Activity activity) throws ReflectiveOperationException {
        AppTest.freshTap();
        // ViewPager2 shows its pages through an inner RecyclerView at child 0, which has to be
        // laid out before the page on screen exists as a child view.
        RecyclerView pages = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.view_pager)).getChildAt(0);
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        // Idling the main looper for a second runs delayed work posted while binding the page,
        // such as player setup, before the page is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return pages.getChildAt(0);
    }

    private static int count(Activity activity) {
        return ((ViewPager2) activity.findViewById(R.id.view_pager)).getAdapter().getItemCount();
    }

    @Test
    public void pagesThroughAUsersVideosWithChatAndCall() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800001011", 1, "阿杰");
        // The caller is given 100 diamonds before calling from this list.
        me.diamonds = "100";
        AppTest.loginAs(me);
        Users.User her = withVideos("13800001012", 2, 11);
        TUICallKit.CALLS.clear();

        VideoListShortSJActivity activity = open(VideoListShortSJActivity.class, her);
        // The first load brings ten videos; the eleventh arrives only after a load-more.
        waitFor(() -> count(activity) == 10);
        AppTest.loadMore(activity.findViewById(R.id.sr_view));
        waitFor(() -> count(activity) == 11);

        page(activity).findViewById(R.id.ll_item).performClick();
        Intent chat = nextStarted(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // This list sends her usercode as "chatId", while the profile pages send her tengxuncode.
        assertEquals(her.usercode, chat.getStringExtra("chatId"));
        page(activity).findViewById(R.id.ll_video).performClick();
        waitFor(() -> TUICallKit.CALLS.size() == 1);
        assertEquals(her.tengxuncode, TUICallKit.CALLS.get(0).userId);
    }

    @Test
    public void aRefreshPlaysTheRefreshedListsFirstVideo() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800001016", 1, "阿杰"));
        Users.User her = withVideos("13800001017", 2, 2);
        // The player's address is kept in a private field, so reflection reads it to see which
        // video was loaded.
        java.lang.reflect.Field url = xyz.doikki.videoplayer.player.BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        for (Class<? extends Activity> type : java.util.List.of(VideoListShortSJActivity.class, VideoListShortActivity.class)) {
            // With her video cleared, the list holds just her two posts, and the page's video
            // container holds one player view.
            her.video = "";
            Activity activity = open(type, her);
            waitFor(() -> count(activity) == 2);
            android.view.ViewGroup video = page(activity).findViewById(R.id.fl_video);
            assertEquals(1, video.getChildCount());
            // Setting her video before the refresh adds a third item, so the count rises from 2 to
            // 3.
            her.video = "http://127.0.0.1/" + type.getSimpleName() + ".mp4";
            ((com.scwang.smart.refresh.layout.SmartRefreshLayout) activity.findViewById(R.id.sr_view)).autoRefresh();
            waitFor(() -> count(activity) == 3);
            page(activity);
            // The container captured before the refresh still holds the player, which must now
            // point at her video, the first entry of the refreshed list.
            assertEquals(her.video, url.get(video.getChildAt(0)));
        }
    }

    @Test
    public void theOlderListRefusesTheSameSexAndAsksForDiamondsToCall() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800001013", 1, "阿杰"));
        // He shares the logged-in user's sex code, so chatting from his list is refused with a
        // toast.
        Users.User him = withVideos("13800001014", 1, 1);
        Users.User her = withVideos("13800001015", 2, 2);

        VideoListShortActivity same = open(VideoListShortActivity.class, him);
        waitFor(() -> count(same) == 1);
        page(same).findViewById(R.id.ll_item).performClick();
        assertEquals("同性之间,禁止交流", ShadowToast.getTextOfLatestToast());

        VideoListShortActivity other = open(VideoListShortActivity.class, her);
        waitFor(() -> count(other) == 2);
        page(other).findViewById(R.id.ll_video).performClick();
        // Calling her from the older list shows an alert dialog instead of placing a call.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aRowReboundToAFollowedUserHidesTheFollowIcon() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two rows differ only in the followed flag: 2 on the first row, 1 on the second.
        VideoWallAdapter2 adapter = new VideoWallAdapter2(host, new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"usercode\":\"1\",\"isguanzhu\":2},{\"usercode\":\"2\",\"isguanzhu\":1}]", VideoWallBean[].class))));
        VideoWallAdapter2.VideoHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.getBinding().ivFollow.getVisibility());
        // Binding the same holder to the second row must hide the icon the first bind showed, so
        // the adapter sets visibility on every bind.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.getBinding().ivFollow.getVisibility());
    }
}
