/*
 * Drives UserDynamicFragment under Robolectric against the AppServer whose objects the test reads
 * directly. One test hosts the fragment itself with another user's id. The other reaches the
 * fragment through the home ViewPager's last pages. Both post an article through the API, wait for
 * the list to show it, tap its like view, and check two things: the server's post records the
 * liker, and the row shows a count of 1.
 */
package com.torteren.secondmoveliveproject.fragment;

import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Dynamics;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class UserDynamicFragmentTest {

    @Test
    public void listsTheUsersArticlesAndALikeIsHeldByTheServer() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000921", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800000922", 2, "小雨");
        AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, her.token, "message", "读书笔记");
        // The newest post on the server is taken as the one just made, so the like can later be
        // checked on that object.
        Dynamics.Post post = server.dynamics.posts.get(server.dynamics.posts.size() - 1);

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserDynamicFragment fragment = new UserDynamicFragment();
        Bundle args = new Bundle();
        // Her id goes in as a string under "userId", so the listed article is hers while the like
        // comes from me, the logged-in account.
        args.putString("userId", String.valueOf(her.id));
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so requireView on the next line already has a
        // view.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the test waits for a count of one instead of asserting
        // it at once.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out by hand makes the RecyclerView bind its rows now, so
        // getChildAt(0) has a row to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals("读书笔记", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ll_like).performClick();
        // The like has to reach the server's post and also show in the row, so each is waited for
        // in turn.
        waitFor(() -> post.likes().contains(me.id));
        waitFor(() -> "1".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_like)).getText()));
    }

    @Test
    public void theHomeTabsLastPagesFriendsAndArticlesShowMyOwnArticles() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000923", 2, "小雨");
        AppTest.loginAs(me);
        AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, me.token, "message", "我的读书笔记");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_home);
        // Stepping to item 8 and then 9 moves to the last pages. Idling the main looper lets the
        // pending fragment work run before the lookup.
        pager.setCurrentItem(8);
        pager.setCurrentItem(9);
        shadowOf(Looper.getMainLooper()).idle();
        // The articles page is a child fragment of the fragment tagged "tab0", picked out by type
        // among its children.
        Fragment articles = main.getSupportFragmentManager().findFragmentByTag("tab0").getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof UserDynamicFragment).findFirst().get();
        RecyclerView list = articles.requireView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals("我的读书笔记", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // Paging away and back gives the page a new view on the same fragment; a like there counts once.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(8);
        pager.setCurrentItem(9);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = articles.requireView().findViewById(R.id.recycler_view);
        // again != list checks that a new view was made, and a count of one checks that the post
        // is not listed twice.
        waitFor(() -> again != list && again.getAdapter().getItemCount() == 1);
        again.measure(0, 0);
        again.layout(0, 0, 1080, 2000);
        again.getChildAt(0).findViewById(R.id.ll_like).performClick();
        // The post is read only now; no other post was made, so it is the last one on the server.
        Dynamics.Post post = server.dynamics.posts.get(server.dynamics.posts.size() - 1);
        waitFor(() -> post.likes().contains(me.id));
        waitFor(() -> "1".contentEquals(((TextView) again.getChildAt(0).findViewById(R.id.tv_like)).getText()));
    }
}
