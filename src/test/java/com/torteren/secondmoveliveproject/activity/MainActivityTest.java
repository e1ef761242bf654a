/*
 * Covers the main screen's four tabs and the home page's grid and list variants against the
 * in-process server. Tests log in, start MainActivity, wait for lists to fill, then tap views and
 * read the next started screen through started(), which takes intents off Robolectric's queue one
 * at a time. Data fetched straight from the server through AppTest.call gives the expected page
 * sizes and user fields. The IM call record in TUICallKit.CALLS shows which user a match or game
 * call reached.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.boy.AnswerSJActivity;
import com.torteren.secondmoveliveproject.activity.boy.UserListSJActivity;
import com.torteren.secondmoveliveproject.activity.dongtai.ReleaseDynamicNewSJActivity;
import com.torteren.secondmoveliveproject.activity.home.HomeSearchSJActivity;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivityCSSJ;
import com.torteren.secondmoveliveproject.fragment.HomePageFragmentCSSJ;
import com.torteren.secondmoveliveproject.fragment.circle.CircleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Removes and returns the oldest screen started and not yet read, as a class name, or null
     * when none is queued; each call uses up one entry.
     */
    private static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theFourTabsShowTheirPagesWithTheServersData() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800017201", 2, "小雨");
        AppTest.loginAs(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_main);
        // The tab bar holds exactly four tabs, selected below by index 1 to 3.
        assertEquals(4, tabs.getTabCount());
        RecyclerView grid = main.findViewById(R.id.rv_home_new_cssj);
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        tabs.getTabAt(1).select();
        // The second tab's fragment is looked up by the tag tab1.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab1") instanceof CircleFragment);
        tabs.getTabAt(2).select();
        waitFor(() -> main.findViewById(R.id.conversation_layout) != null);
        tabs.getTabAt(3).select();
        // The fourth tab shows the logged-in user's nickname once its profile loads.
        waitFor(() -> main.findViewById(R.id.tv_nicheng) != null && "小雨".contentEquals(((TextView) main.findViewById(R.id.tv_nicheng)).getText()));
    }

    @Test
    public void theHomeGridPagesUsersOfTheOtherSexOpensTheirPagesAndItsTilesAndFeedsTheMatch() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800017211", 1, "阿杰");
        // The diamonds are for the match screen started at the end, which in MatchWaitTest shows a
        // recharge prompt instead of calling when the balance is low.
        me.diamonds = "100";
        for (int i = 0; i < 11; i++) {
            // Eleven accounts of gender 2, numbered 13800017220 to 13800017230, fill the list that
            // the grid pages through.
            AppTest.account("138000172" + (20 + i), 2, "女生" + i);
        }
        AppTest.loginAs(me);
        // Reading both pages straight from the server gives the sizes and the order the grid must
        // match.
        JsonArray first = AppTest.call(BaseNetWorkAllApi.APP_NEW_USER_LIST, me.token, "pageno", "1", "gender", "2").getAsJsonArray("data");
        JsonArray second = AppTest.call(BaseNetWorkAllApi.APP_NEW_USER_LIST, me.token, "pageno", "2", "gender", "2").getAsJsonArray("data");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rv_home_new_cssj);
        // The grid holds two items beyond the users, the tile header and the banner, so a first
        // page of 10 users would give 12 items.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 + first.size());
        // A load more that fails ends its footer, and the next one asks for the same page.
        SmartRefreshLayout more = main.findViewById(R.id.refreshLayout);
        AppTest.loadMoreAfterAFailedPage(BaseNetWorkAllApi.APP_NEW_USER_LIST, more);
        waitFor(() -> grid.getAdapter().getItemCount() == 2 + first.size() + second.size());
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        // The refresh drops the second page and reloads only the first, back to 2 + first.size()
        // items.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 + first.size());
        grid.measure(0, 0);
        // A tall layout makes the grid bind enough rows for child 4 to exist.
        grid.layout(0, 0, 1080, 5000);
        // Child 0 is the tile header and child 1 the first user; the banner at child 3 pushes the
        // third user to child 4.
        assertEquals(first.get(0).getAsJsonObject().get("usernick").getAsString(), ((TextView) grid.getChildAt(1).findViewById(R.id.tv_user_name)).getText().toString());
        // The banner is a row of its own: the third user follows it.
        assertEquals(first.get(2).getAsJsonObject().get("usernick").getAsString(), ((TextView) grid.getChildAt(4).findViewById(R.id.tv_user_name)).getText().toString());
        // Draining one queued start first keeps a screen started earlier from being read as the
        // result of the click.
        started();
        grid.getChildAt(1).performClick();
        assertEquals(PersonalDetailsActivityCSSJ.class.getName(), started());
        grid.getChildAt(3).performClick();
        assertEquals(VipNewActivityCSSJ.class.getName(), started());

        // Each tile in the header maps by index to the screen it must open, so both arrays must
        // keep the same length and order.
        int[] tiles = {R.id.iv_home_top_online, R.id.iv_type_2, R.id.iv_type_3, R.id.iv_type_4, R.id.iv_type_5, R.id.iv_type_6, R.id.iv_add_dynamic, R.id.iv_search_btn};
        Class<?>[] screens = {WebViewActivity.class, PiPeiNewSjActivity.class, CommendListSJActivity.class, UserListSJActivity.class,
                AnswerSJActivity.class, TieXinPeiBanSjActivity.class, ReleaseDynamicNewSJActivity.class, HomeSearchSJActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            grid.getChildAt(0).findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started());
        }
        Set<String> shown = new HashSet<>();
        // The texcode values are the set the call checks below compare against.
        first.forEach(user -> shown.add(user.getAsJsonObject().get("texcode").getAsString()));
        // Every user of the first page is cached with the IM account the games call.
        first.forEach(user -> assertEquals(user.getAsJsonObject().get("texcode").getAsString(), com.tencent.qcloud.tuicore.util.SPUtils.getInstance()
                .getString("sp_user_code_tx_key_" + user.getAsJsonObject().get("usercode").getAsString())));
        // CALLS is cleared so index 0 is the call made by the iv_type_1 tile.
        TUICallKit.CALLS.clear();
        grid.getChildAt(0).findViewById(R.id.iv_type_1).performClick();
        assertTrue(shown.contains(TUICallKit.CALLS.get(0).userId));

        // The match screen calls one of the users the grid cached.
        Robolectric.buildActivity(PiPeiNewSjActivity.class, new Intent().putExtra("type", "1")).setup();
        // Six seconds of main-looper time let the match screen's wait run out and place its call,
        // which is the second one recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> TUICallKit.CALLS.size() == 2);
        assertTrue(shown.contains(TUICallKit.CALLS.get(1).userId));
    }

    @Test
    public void theListVariantTestsAffinityAndItsEntriesOpenTheirScreens() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800017241", 1, "阿杰");
        AppTest.account("13800017242", 2, "晚晴");
        AppTest.loginAs(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home grid asks for the same list: its reply comes first, so the failure below is the pull's.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_home_new_cssj)).getAdapter().getItemCount() > 1);
        // The list variant replaces the container's content with commitNow, so its view exists on
        // the next line.
        HomePageFragmentCSSJ list = new HomePageFragmentCSSJ();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, list).commitNow();
        RecyclerView rows = list.requireView().findViewById(R.id.recycle_view);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // A pull to refresh that fails stops the spinner.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = list.requireView().findViewById(R.id.refresh_layout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field because
        // setRefreshing(true) only shows the spinner and never calls it; calling onRefresh
        // directly runs the same path a pull would.
        java.lang.reflect.Field pulled = pull.getClass().getDeclaredField("mListener");
        pulled.setAccessible(true);
        // failOnce sets a failure for the next user-list request only, and the waitFor then checks
        // that the spinner stops even so.
        AppTest.failOnce(BaseNetWorkAllApi.APP_NEW_USER_LIST);
        pull.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(pull)).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 3000);
        View row = rows.getChildAt(0);
        // The affinity test label shows on a row and becomes INVISIBLE, not GONE, once tapped.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_yuanfen_test).getVisibility());
        row.findViewById(R.id.tv_yuanfen_test).performClick();
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_yuanfen_test).getVisibility());
        started();
        row.performClick();
        assertEquals(PersonalDetailsActivityCSSJ.class.getName(), started());
        // The three entry images map by index to the screens they open.
        int[] entries = {R.id.iv1, R.id.iv2, R.id.iv3};
        Class<?>[] screens = {VideoOnlineMatchingActivity.class, com.torteren.secondmoveliveproject.activity.boy.UserList2SJActivity.class, UserListSJActivity.class};
        for (int i = 0; i < entries.length; i++) {
            AppTest.freshTap();
            list.requireView().findViewById(entries[i]).performClick();
            // Idling the main looper lets any posted work that starts the screen run before
            // started() reads the queue.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), started());
        }
    }
}
