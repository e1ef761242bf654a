/*
 * Checks three screens on the boy side, with accounts made on the AppTest server. The list test
 * first fetches both pages straight from the user-list API with the caller's token, so the
 * expected nicknames and ids come from the server rather than from constants. The voice-room and
 * heartbeat tests hand a BoyProfileDefaults user to their screen through the intent. They then
 * check that the screen shows that user, that hanging up finishes it and, for the heartbeat, that
 * its animator stops once the activity is destroyed.
 */
package com.torteren.secondmoveliveproject.activity.boy;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class UserListSJActivityTest {

    /**
     * Measures the list and lays it out in a 1080 by 4000 frame, so the RecyclerView binds child
     * rows that getChildAt can return; the tall frame leaves room for several rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void showsTheServersUsersOfTheOtherSexPageByPage() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800000978", 1, "阿杰");
        AppTest.loginAs(me);
        // Eleven accounts with the other sex value give the listing enough users to reach a second
        // page; the number suffixes 80 to 90 keep them apart from the caller's login.
        for (int i = 0; i < 11; i++) {
            AppTest.account("138000009" + (80 + i), 2, "女生" + i);
        }
        // Both pages are read before the activity opens, so the assertions follow whatever order
        // the server returns.
        JsonArray page1 = AppTest.call(BaseNetWorkAllApi.APP_NEW_USER_LIST, me.token, "pageno", "1").getAsJsonArray("data");
        JsonArray page2 = AppTest.call(BaseNetWorkAllApi.APP_NEW_USER_LIST, me.token, "pageno", "2").getAsJsonArray("data");

        UserListSJActivity activity = Robolectric.buildActivity(UserListSJActivity.class, new Intent().putExtra("type", "1")).setup().get();
        // Advancing the main looper 600 ms lets the delayed work started during setup run before
        // the lists are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView top = activity.findViewById(R.id.rv_user_list1);
        RecyclerView grid = activity.findViewById(R.id.rv_user_list3);
        // From the first page, 4 users are expected in the top row and 10 in the grid; waitFor
        // polls until both adapters reach those counts.
        waitFor(() -> top.getAdapter().getItemCount() == 4 && grid.getAdapter().getItemCount() == 10);
        layout(top);
        // The first top-row nickname must equal the nickname of the first entry on page one.
        assertEquals(page1.get(0).getAsJsonObject().get("usernick").getAsString(),
                ((TextView) top.getChildAt(0).findViewById(R.id.tv_user_nick)).getText().toString());

        AppTest.loadMore(activity.findViewById(R.id.srl_user_list));
        // Loading more must append the whole second page to the grid rather than replace it, so
        // the count becomes 10 plus page two's size.
        waitFor(() -> grid.getAdapter().getItemCount() == 10 + page2.size());

        layout(grid);
        grid.getChildAt(0).performClick();
        Intent page = nextStarted(activity);
        assertEquals(PersonalDetailsActivityCSSJ.class.getName(), page.getComponent().getClassName());
        // The first grid row is expected to open the profile of page one's first user, with its id
        // passed as the userid extra.
        assertEquals(page1.get(0).getAsJsonObject().get("userid").getAsString(), page.getStringExtra("userid"));
    }

    @Test
    public void aVoiceRoomUserConnectsAndHangingUpCloses() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800000979", 1, "阿杰"));
        UserList2SJActivity list = Robolectric.buildActivity(UserList2SJActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView users = list.findViewById(R.id.rv_user_list);
        layout(users);
        // The row at index 1 is clicked, so the connect screen must show the BoyProfileDefaults
        // user at that same index.
        users.getChildAt(1).performClick();
        Intent connect = nextStarted(list);
        BoyProfileDefaults.User user = BoyProfileDefaults.instance.getUsers().get(1);

        // Robolectric does not start the next activity by itself, so the captured intent is used
        // to build the connect screen directly.
        ConnectSucceeSJActivity call = Robolectric.buildActivity(ConnectSucceeSJActivity.class, connect).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(user.getName(), ((TextView) call.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(user.getDescription(), ((TextView) call.findViewById(R.id.tv_user_desc)).getText().toString());
        tap(call, R.id.iv_hangup);
        assertTrue(call.isFinishing());
    }

    @Test
    public void heartbeatShowsTheUserItIsHanded() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800000970", 1, "阿杰"));
        BoyProfileDefaults.User user = BoyProfileDefaults.instance.getUsers().get(2);
        org.robolectric.android.controller.ActivityController<XinTiaoSJActivity> controller =
                Robolectric.buildActivity(XinTiaoSJActivity.class, new Intent().putExtra("userInfo", user)).setup();
        XinTiaoSJActivity heart = controller.get();
        // task by task: once shown, the beating heart never lets the main looper go idle
        TextView name = heart.findViewById(R.id.tv_user_name);
        // At most 100 single tasks are run, stopping once the name appears, so a screen that never
        // shows it fails the assertion instead of spinning forever.
        for (int i = 0; i < 100 && !user.getName().contentEquals(name.getText()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(user.getName(), name.getText().toString());
        // The heart view's tag holds its ValueAnimator; it is read before hanging up so it can
        // still be checked after destroy.
        android.animation.ValueAnimator beat = (android.animation.ValueAnimator) heart.findViewById(R.id.iv_xintiao_new).getTag();
        heart.findViewById(R.id.tv_hangup).performClick();
        assertTrue(heart.isFinishing());
        // Finishing does not drive the lifecycle here, so the controller runs pause, stop and
        // destroy to reach the teardown that must stop the beat.
        controller.pause().stop().destroy();
        assertTrue(!beat.isStarted());
    }
}
