/*
 * Makes two accounts through the API, logs the first in on the device and has the second one post,
 * then opens both list screens against the server replacement. The plain screen must show the
 * post. The other screen must toggle a like on the server, open the post's details and open the
 * release screen, and the plain screen's release button must open it too.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.dongtai.ReleaseDynamicNewSJActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Dynamics;
import appserver.Users;

/** The post feed in both list screens (HotDynamicNewFragmentSCSJ over DynamicListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class CommendListActivityTest {

    /**
     * Waits for at least one item, then measures and lays the list out by hand at 1080 by 4000 so
     * that it creates child views. It is called again after each change so that getChildAt reads
     * the rebound rows.
     */
    private static RecyclerView feed(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void bothScreensShowTheFeedAndALikeTogglesOnTheServer() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000901", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800000902", 2, "小雨");
        AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, her.token, "message", "傍晚的海");
        // The newest post is last in the server's list, so this is the one just made.
        Dynamics.Post post = server.dynamics.posts.get(server.dynamics.posts.size() - 1);

        CommendListActivity plain = Robolectric.buildActivity(CommendListActivity.class).setup().get();
        assertEquals("傍晚的海", ((TextView) feed(plain).getChildAt(0).findViewById(R.id.message_item)).getText().toString());

        CommendListSJActivity activity = Robolectric.buildActivity(CommendListSJActivity.class).setup().get();
        RecyclerView list = feed(activity);
        // The first tap adds the logged-in user to the post's likes; the same tap again removes
        // it.
        list.getChildAt(0).findViewById(R.id.ll_dianZan).performClick();
        waitFor(() -> post.likes().contains(me.id));
        waitFor(() -> "1".contentEquals(((TextView) feed(activity).getChildAt(0).findViewById(R.id.tv_dianZan)).getText()));
        feed(activity).getChildAt(0).findViewById(R.id.ll_dianZan).performClick();
        waitFor(() -> post.likes().isEmpty());

        feed(activity).getChildAt(0).findViewById(R.id.message_item).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The post id travels as a string extra.
        assertEquals(String.valueOf(post.id), detail.getStringExtra("dongtaiId"));
        tap(activity, R.id.release_button);
        assertEquals(ReleaseDynamicNewSJActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // performClick returns true only when a click listener is set.
        assertTrue(plain.findViewById(R.id.release_button).performClick());
        assertEquals(ReleaseDynamicNewSJActivity.class.getName(), nextStarted(plain).getComponent().getClassName());
    }
}
