/*
 * Runs a live room's audience screen against the in-process server and the test IM layer. enter
 * seeds a room in the server's model and waits for its name to show. gift lays out the gift
 * sheet's first page and returns one gift cell. The tests act through taps and dialogs and read
 * balances straight off the user objects. The first test covers the room header, a room message
 * kept in the room's group history, joining the fan club and one gift; the second covers the send
 * count picker and a send refused on a short balance.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.view.WantGiftBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.LiveRooms;
import appserver.Users;

/** A live room's audience screen and the gift sheet it opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The room is added to the server before the screen starts, because the screen loads it by the
     * id in its roomId extra; waiting for the name means that load has finished.
     */
    private static VideoLiveRoomAudienceActivity enter(AppServer server, Users.User anchor, int id) {
        LiveRooms.Room room = new LiveRooms.Room();
        room.id = id;
        room.anchorId = anchor.id;
        room.name = "夜聊";
        room.notice = "文明聊天";
        server.liveRooms.rooms.add(room);
        VideoLiveRoomAudienceActivity activity = Robolectric.buildActivity(VideoLiveRoomAudienceActivity.class,
                new Intent().putExtra("roomId", String.valueOf(id))).setup().get();
        waitFor(() -> text(activity.findViewById(android.R.id.content), R.id.tv_room_Name).equals("夜聊"));
        return activity;
    }

    /** The gift sheet's gift of that position on its first page, laid out as shown. */
    private static View gift(WantGiftBottomDialog sheet, int position) {
        ViewPager pager = sheet.requireView().findViewById(R.id.viewpager_Gift);
        // The sheet fills the pager once its gift list loads; this helper expects exactly one
        // page.
        waitFor(() -> pager.getAdapter().getCount() == 1);
        // ViewPager takes its size from the measure spec alone, so unspecified specs would leave
        // it and its page at zero size; exact specs give the page room for its cells.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 600);
        // The first pager page is a RecyclerView of gift cells, and it too must be laid out before
        // getChildAt returns a cell.
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        page.measure(0, 0);
        page.layout(0, 0, 1080, 600);
        return page.getChildAt(position);
    }

    @Test
    public void theAudienceEntersARoomSendsARoomMessageAndOpensTheGiftSheetForTheAnchor() throws Exception {
        AppServer server = AppTest.server();
        Users.User anchor = AppTest.account("13815000201", 2, "主播小雨");
        Users.User me = AppTest.account("13815000202", 1, "阿杰");
        me.diamonds = "30";
        AppTest.loginAs(me);
        VideoLiveRoomAudienceActivity room = enter(server, anchor, 1501);
        View content = room.findViewById(android.R.id.content);
        assertEquals("ID: 1501", text(content, R.id.tv_RoomID));
        // The room's people count starts at 1.
        assertEquals("1", text(content, R.id.tv_RoomPeopleNum));

        tap(room, R.id.ll_SendImMsg);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // The input dialog's field is found by walking its views rather than by id.
        findEditText(input.getWindow().getDecorView()).setText("大家好");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView messages = room.findViewById(R.id.recy_IM_View);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        List<V2TIMMessage> history = new ArrayList<>();
        // The room's IM group is named live_ plus the room id, and reading its history confirms
        // the message went out over IM and not only into the local list. onError is empty, so a
        // failed read shows up as a waitFor timeout.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList("live_1501", 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                history.addAll(list);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        waitFor(() -> !history.isEmpty());
        assertEquals("大家好", history.get(0).getTextElem().getText());

        tap(room, R.id.btn_fansClub);
        waitFor(() -> "已加入粉丝团".equals(ShadowToast.getTextOfLatestToast()));
        // Joining the fan club took 20 of the 30 diamonds, leaving 10.
        assertEquals("10", me.diamonds);

        tap(room, R.id.btn_gift);
        // The sheet is reached through the fragment manager under the tag gift.
        WantGiftBottomDialog sheet = (WantGiftBottomDialog) room.getSupportFragmentManager().findFragmentByTag("gift");
        gift(sheet, 1).performClick();
        sheet.requireView().findViewById(R.id.tv_want_gift).performClick();
        waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The gift at position 1, sent once, costs 1 diamond, so 10 becomes 9. The server also
        // records an intimacy of 1 under the key anchorId:viewerId.
        assertEquals("9", me.diamonds);
        assertEquals(1, (int) server.profiles.intimacy.get(anchor.id + ":" + me.id));
    }

    @Test
    public void theGiftSheetSendsTheChosenCountAndShowsAShortBalance() throws Exception {
        AppServer server = AppTest.server();
        Users.User anchor = AppTest.account("13815000211", 2, "主播小雪");
        Users.User me = AppTest.account("13815000212", 1, "阿杰");
        me.diamonds = "15";
        AppTest.loginAs(me);
        VideoLiveRoomAudienceActivity room = enter(server, anchor, 1502);
        tap(room, R.id.btn_gift);
        WantGiftBottomDialog sheet = (WantGiftBottomDialog) room.getSupportFragmentManager().findFragmentByTag("gift");
        View view = sheet.requireView();
        waitFor(() -> text(view, R.id.tv_UserYE).equals("钻石: 15"));

        // The count picker is a dialog, and its second row sets the send count to 10.
        view.findViewById(R.id.ll_SendGiftNum).performClick();
        RecyclerView counts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        counts.measure(0, 0);
        counts.layout(0, 0, 1080, 1920);
        counts.getChildAt(1).performClick();
        assertEquals("10", text(view, R.id.tv_SendGiftNum));
        gift(sheet, 1).performClick();
        view.findViewById(R.id.tv_want_gift).performClick();
        waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Ten of the position-1 gift take 10 of the 15 diamonds, leaving 5, and the sheet's
        // balance line follows.
        assertEquals("5", me.diamonds);
        waitFor(() -> text(view, R.id.tv_UserYE).equals("钻石: 5"));

        // Sending the position-0 gift with 5 diamonds left is refused with a toast, and the
        // balance stays at 5.
        gift(sheet, 0).performClick();
        view.findViewById(R.id.tv_want_gift).performClick();
        waitFor(() -> "钻石余额不足！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", me.diamonds);
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
