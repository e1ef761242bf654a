/*
 * Drives the home page fragment inside a real MainActivity under Robolectric, using accounts and
 * calls set up through AppTest. The one test makes one account follow another and logs in as the
 * follower. It then attaches the fragment and checks, in order, the follow list page, the sign-in
 * reward dialog together with the server-side diamond balance, and the search entry.
 */
package com.torteren.secondmoveliveproject.fragment;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.home.HomeSearchSJActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class HomePageOneFragmentTest {

    @Test
    public void listsWhomIFollowSignsInAndOpensItsScreens() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800017101", 1, "阿杰");
        Users.User her = AppTest.account("13800017102", 2, "小雨");
        // With leixing 1 this call makes me follow her, which is what gives the type-1 page its
        // single row.
        AppTest.call(BaseNetWorkAllApi.APP_appguanzhuandfensi, me.token, "userid", String.valueOf(her.id), "leixing", "1");
        AppTest.loginAs(me);
        // Login happens before MainActivity is built, so the fragment loads as this account.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageOneFragment fragment = new HomePageOneFragment();
        // commitNow attaches the fragment synchronously, so requireView below already has a view.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();

        // The first page lists whom I follow.
        waitFor(() -> fragment.getChildFragmentManager().getFragments().stream().anyMatch(page -> page.getArguments().getInt("type") == 1
                && ((RecyclerView) page.requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1));

        // The sign-in tap is judged twice: by the diamond text in the dialog it shows, and by the
        // balance on my server record.
        fragment.requireView().findViewById(R.id.rl_signin).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_diamond) != null);
        assertEquals("5钻石", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_diamond)).getText().toString());
        // The server record keeps diamonds as a String, so the balance is compared as text.
        assertEquals("5", me.diamonds);

        fragment.requireView().findViewById(R.id.ll_searchUser).performClick();
        // The search entry is judged only by the class of the next intent the host started.
        assertEquals(HomeSearchSJActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }
}
