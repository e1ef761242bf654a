/*
 * Checks the match list fragment in three flows: joining a listed video room, paging the room list
 * after a failed page, and starting a room from the match dialog. Each test seeds accounts and
 * rooms through AppTest calls and attaches the fragment to MainActivity's fl_container with
 * commitNow. Because loading is asynchronous, each test waits with waitFor before acting. It then
 * compares what the screens show with what AppServer recorded in server.calls.
 */
package com.torteren.secondmoveliveproject.fragment;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.by.im.ui.SingleRoomActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Calls;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class MatchListFragmentTest {

    @Test
    public void joiningAListedRoomOpensIt() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800001031", 2, "小雨");
        AppTest.loginAs(me);
        Users.User him = AppTest.account("13800001032", 1, "阿杰");
        JsonObject created = AppTest.call(BaseNetWorkAllApi.APP_ROOM_CREATE, him.token).getAsJsonObject("data");
        String roomId = created.get("roomId").getAsString();

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MatchListFragment fragment = new MatchListFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.btn_join).performClick();

        Intent room = nextStarted(host);
        assertEquals(SingleRoomActivity.class.getName(), room.getComponent().getClassName());
        // The newest entry in server.calls.rooms is taken as the room just joined, and its guest
        // must be me.
        Calls.Room joined = server.calls.rooms.get(server.calls.rooms.size() - 1);
        assertEquals(me, joined.guest);
        // The room report reaches the server after the tap, so it is awaited. reportedRooms is
        // looked up by my user id and must hold this roomId.
        waitFor(() -> roomId.equals(server.calls.reportedRooms.get(me.id)));
        // The captured intent is replayed into a fresh SingleRoomActivity to check that it renders
        // the room title and the creator's nickname.
        SingleRoomActivity shown = Robolectric.buildActivity(SingleRoomActivity.class, room).setup().get();
        assertEquals("房间 " + roomId, ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("阿杰发起的视频匹配", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextLoadMore() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800020521", 2, "小雨");
        AppTest.loginAs(me);
        Users.User him = AppTest.account("13800020522", 1, "阿杰");
        // Eleven rooms are more than one page of ten: the first load fills exactly ten rows, and
        // the rest lie on page 2.
        for (int i = 0; i < 11; i++) {
            AppTest.call(BaseNetWorkAllApi.APP_ROOM_CREATE, him.token);
        }
        // The size of page 2 is asked of the server directly, giving the expected number of extra
        // rows instead of a fixed count.
        int second = AppTest.call(BaseNetWorkAllApi.APP_ROOM_LIST, me.token, "pageno", "2", "pageSize", "10").getAsJsonArray("data").size();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MatchListFragment fragment = new MatchListFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        SmartRefreshLayout more = fragment.requireView().findViewById(R.id.sr_view);
        // One APP_ROOM_LIST load-more goes through the failed-page path. The next load-more must
        // still bring page 2, so the count ends at 10 plus that page.
        AppTest.loadMoreAfterAFailedPage(BaseNetWorkAllApi.APP_ROOM_LIST, more);
        waitFor(() -> list.getAdapter().getItemCount() == 10 + second);
    }

    @Test
    public void theEntryOpensTheRoomCallDialogWhoseRoomOthersSee() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800020501", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800020502", 2, "小雨");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MatchListFragment fragment = new MatchListFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();

        fragment.requireView().findViewById(R.id.btn_start_match).performClick();
        // The dialog opened by btn_start_match is taken from Robolectric's record of the latest
        // AlertDialog.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The spinning image's animation is stopped before the main looper is idled below, so
        // idling does not keep advancing it.
        dialog.findViewById(R.id.iv_rotate).clearAnimation();
        // The room count before the first tap; the tap without camera and microphone permissions
        // must leave it unchanged.
        int rooms = server.calls.rooms.size();
        // without the camera and the microphone no room is made
        dialog.findViewById(R.id.btn_start_call).performClick();
        // Idling the main looper runs any work the tap posted before the count is compared.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(rooms, server.calls.rooms.size());

        // Granting CAMERA and RECORD_AUDIO on the shadow application lets the second tap get past
        // the permission check.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        dialog.findViewById(R.id.btn_start_call).performClick();
        // The dialog closing marks the room as made; after that the newest recorded room must be
        // owned by me.
        waitFor(() -> !dialog.isShowing());
        Calls.Room room = server.calls.rooms.get(server.calls.rooms.size() - 1);
        assertEquals(me, room.owner);
        // The other account sees this room first in its own APP_ROOM_LIST call. The ids are
        // compared as strings because roomId is read from the JSON as text.
        assertEquals(String.valueOf(room.roomId), AppTest.call(BaseNetWorkAllApi.APP_ROOM_LIST, her.token)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("roomId").getAsString());
        dialog.dismiss();
    }
}
