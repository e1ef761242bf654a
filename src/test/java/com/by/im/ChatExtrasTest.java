/*
 * Drives real activities under Robolectric and checks both what the screen shows and what the test
 * server stored. Each test calls AppTest.server() first, creates accounts, logs one in and then
 * acts through taps, typing and picker helpers. Network and IM results arrive later, so the
 * assertions wait with waitFor before reading views. Logging out is done by deleting the stored
 * user row, after which another account can log in and see the same conversation from the other
 * side.
 */
package com.by.im;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.by.im.ui.CustomImageManagerActivity;
import com.by.im.ui.RedPackActivity;
import com.by.im.ui.RedPackDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.RedPacks;
import appserver.Stickers;
import appserver.Users;

/** Chat extras: the sticker panel and manager, the more panel, red packets sent, opened and detailed. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {

    /**
     * A RecyclerView creates child views only after it has been measured and laid out. Laying it
     * out on a 1080x1920 frame makes getChildAt return rows.
     */
    private static RecyclerView list(View parent, int id) {
        RecyclerView list = parent.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Counts only the given user's stickers on the server, so other tests' data does not affect
     * the count.
     */
    private static long stickers(AppServer server, Users.User user) {
        return server.stickers.stickers.stream().filter(s -> s.userId == user.id).count();
    }

    /**
     * The chat type is 1 for a one-to-one chat keyed by the other side's IM id, and 2 for a group
     * chat keyed by the group id.
     */
    private static ChatActivity chat(String chatId, int chatType) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chatId", chatId)
                .putExtra("chatName", "聊天").putExtra("chatType", chatType)).setup().get();
    }

    /**
     * Reads up to 10 one-to-one messages with the user and waits until at least one has arrived,
     * so call it only once a message is expected.
     */
    private static List<V2TIMMessage> history(String userId) {
        List<V2TIMMessage> history = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                history.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        waitFor(() -> !history.isEmpty());
        return history;
    }

    @Test
    public void theStickerPanelOfAGroupChatListsDeletesAndSendsTheUsersStickers() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13815000001", 1, "阿杰");
        AppTest.loginAs(me);
        AppTest.call(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_SAVE, me.token, "url", "http://127.0.0.1/a.png", "type", "1");
        AppTest.call(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_SAVE, me.token, "url", "http://127.0.0.1/b.gif", "type", "2");
        ChatActivity chat = chat("15000001", 2);
        tap(chat, R.id.iv_more);
        View more = list(chat.findViewById(R.id.fl_panel), R.id.recycler_view).getChildAt(1);
        assertEquals("表情", text(more, R.id.tv_title));
        more.performClick();

        RecyclerView panel = chat.findViewById(R.id.fl_panel).findViewById(R.id.recycler_view);
        // Two saved stickers give three panel items, so one item besides the stickers sits at
        // position 0.
        waitFor(() -> panel.getAdapter().getItemCount() == 3);
        // Position 2 holds the second sticker. After the delete, one sticker is left, and sending
        // position 1 must send the first URL. That fixes the order as save order starting at
        // position 1.
        list(chat.findViewById(R.id.fl_panel), R.id.recycler_view).getChildAt(2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> panel.getAdapter().getItemCount() == 2);
        assertEquals(1, stickers(server, me));

        list(chat.findViewById(R.id.fl_panel), R.id.recycler_view).getChildAt(1).performClick();
        RecyclerView messages = chat.findViewById(R.id.rv_message);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("[表情]", ((TextView) list(chat.findViewById(android.R.id.content), R.id.rv_message).getChildAt(0)).getText().toString());
        List<V2TIMMessage> sent = new ArrayList<>();
        V2TIMManager.getMessageManager().getGroupHistoryMessageList("15000001", 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                sent.addAll(list);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        waitFor(() -> !sent.isEmpty());
        // The sticker goes out as a custom message whose bytes contain its URL.
        assertTrue(new String(sent.get(0).getCustomElem().getData()).contains("http://127.0.0.1/a.png"));
    }

    @Test
    public void theStickerManagerAddsAnUploadedImageAndDeletesSeveral() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13815000011", 2, "小雨");
        AppTest.loginAs(me);
        AppTest.call(BaseNetWorkAllApi.APP_CUSTOM_IMAGE_SAVE, me.token, "url", "http://127.0.0.1/a.png", "type", "1");
        CustomImageManagerActivity activity = Robolectric.buildActivity(CustomImageManagerActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // One saved sticker shows as two cells, because the add cell is at position 0. Clicking
        // that cell opens the picker.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        AppTest.freshPickerTap();
        list(activity.findViewById(android.R.id.content), R.id.recycler_view).getChildAt(0).performClick();
        AppTest.pickImages(1);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        Stickers.Sticker added = server.stickers.stickers.get(server.stickers.stickers.size() - 1);
        assertEquals(me.id, added.userId);
        assertEquals(1, added.type);
        // The upload is stored as type 1 under the uploader, with a URL on the test server.
        assertTrue(added.url.startsWith("http://127.0.0.1:"));

        // 取消 drops a selection, and the next 整理 starts with nothing to delete.
        tap(activity, R.id.tv_manage);
        list(activity.findViewById(android.R.id.content), R.id.recycler_view).getChildAt(1).performClick();
        // The label counts the selected cells inside full-width brackets.
        assertEquals("删除（1）", text(activity.findViewById(android.R.id.content), R.id.tv_delete));
        tap(activity, R.id.tv_manage);
        tap(activity, R.id.tv_manage);
        assertEquals("删除（0）", text(activity.findViewById(android.R.id.content), R.id.tv_delete));
        assertFalse(activity.findViewById(R.id.tv_delete).isEnabled());
        list(activity.findViewById(android.R.id.content), R.id.recycler_view).getChildAt(1).performClick();
        list(activity.findViewById(android.R.id.content), R.id.recycler_view).getChildAt(2).performClick();
        assertEquals("删除（2）", text(activity.findViewById(android.R.id.content), R.id.tv_delete));
        tap(activity, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Only the add cell remains once both stickers are gone.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(0, stickers(server, me));
        // The selection went with the deleted stickers.
        assertEquals("删除（0）", text(activity.findViewById(android.R.id.content), R.id.tv_delete));
        assertFalse(activity.findViewById(R.id.tv_delete).isEnabled());
    }

    @Test
    public void theMorePanelShowsTheSingleOrGroupItemsAndReportsTheRedPacket() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13815000021", 1, "阿杰"));
        ChatActivity single = chat("tx15000022", 1);
        tap(single, R.id.iv_more);
        RecyclerView items = list(single.findViewById(R.id.fl_panel), R.id.recycler_view);
        // The one-to-one panel and the group panel differ, with 2 items and 5 items. Position 2 in
        // the group panel is the red packet.
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("拍照交换", text(items.getChildAt(0), R.id.tv_title));
        assertEquals("现拍", text(items.getChildAt(1), R.id.tv_title));

        ChatActivity group = chat("15000021", 2);
        tap(group, R.id.iv_more);
        items = list(group.findViewById(R.id.fl_panel), R.id.recycler_view);
        assertEquals(5, items.getAdapter().getItemCount());
        assertEquals("红包", text(items.getChildAt(2), R.id.tv_title));
        items.getChildAt(2).performClick();
        Intent started = nextStarted(group);
        assertEquals(RedPackActivity.class.getName(), started.getComponent().getClassName());
        // Type 3 marks a group lucky packet, and the group id is taken from the chat's id.
        assertEquals(3, started.getIntExtra("red_type", 0));
        assertEquals("15000021", started.getStringExtra("group_id"));
    }

    @Test
    public void aLuckyRedPacketChargesItsDiamondsAndAShortBalanceAsksForARecharge() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13815000031", 1, "阿杰");
        // Diamonds are kept as strings on the user. A balance of 50 pays for one packet of 30 but
        // not a second.
        me.diamonds = "50";
        AppTest.loginAs(me);
        Intent intent = new Intent().putExtra("red_type", 3).putExtra("group_id", "15000031");
        RedPackActivity activity = Robolectric.buildActivity(RedPackActivity.class, intent).setup().get();
        assertEquals("群拼手气红包", text(activity.findViewById(android.R.id.content), R.id.tv_title));
        type(activity, R.id.et_price, "30");
        type(activity, R.id.et_num, "3");
        tap(activity, R.id.btn_send);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RedPacks.Pack pack = server.redPacks.packs.get(shadowOf(activity).getResultIntent().getStringExtra("redId"));
        assertEquals(30, pack.price);
        assertEquals(3, pack.num);
        assertEquals("15000031", pack.groupId);
        // With no greeting typed, the default greeting is returned with the packet id.
        assertEquals("恭喜发财", shadowOf(activity).getResultIntent().getStringExtra("content"));
        // 50 minus 30 leaves 20.
        assertEquals("20", me.diamonds);

        RedPackActivity again = Robolectric.buildActivity(RedPackActivity.class, intent).setup().get();
        type(again, R.id.et_price, "30");
        type(again, R.id.et_num, "3");
        tap(again, R.id.btn_send);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        // The second 30 exceeds the remaining 20, so the dialog appears and nothing is charged.
        assertEquals("您的钻石余额不足，请充值后再试", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        assertEquals("20", me.diamonds);
    }

    @Test
    public void anExclusiveRedPacketIsOpenedOnceFromTheChat() throws Exception {
        AppServer server = AppTest.server();
        Users.User sender = AppTest.account("13815000041", 1, "阿杰");
        Users.User receiver = AppTest.account("13815000042", 2, "小雨");
        sender.diamonds = "15";
        AppTest.loginAs(sender);
        // Type 2 is the exclusive packet. Its receiver is passed by server id, IM id and nickname.
        RedPackActivity send = Robolectric.buildActivity(RedPackActivity.class, new Intent().putExtra("red_type", 2)
                .putExtra("receiver_id", String.valueOf(receiver.id)).putExtra("receiver_chat_id", receiver.tengxuncode)
                .putExtra("receiver_nickname", "小雨")).setup().get();
        assertEquals("小雨", text(send.findViewById(android.R.id.content), R.id.tv_receiver_name));
        type(send, R.id.et_price, "10");
        type(send, R.id.et_content, "给你的");
        tap(send, R.id.btn_send);
        waitFor(send::isFinishing);
        String redId = shadowOf(send).getResultIntent().getStringExtra("redId");
        // 15 minus 10 leaves 5.
        assertEquals("5", sender.diamonds);
        // The chat hands the packet on as a custom message.
        V2TIMManager.getInstance().login(sender.tengxuncode, "", null);
        V2TIMManager.getInstance().sendC2CCustomMessage(new Gson().toJson(new com.by.im.message.ImGroupRedPackMessage(redId, "给你的", 2))
                .getBytes(), receiver.tengxuncode, null);

        // The sender logs out (the stored user goes) and the receiver logs in.
        DaoHelper.getInstance(RuntimeEnvironment.getApplication(), "USER_DATA_BEAN").getUserDataBeanDao().deleteAll();
        AppTest.loginAs(receiver);
        ChatActivity chat = chat(sender.tengxuncode, 1);
        RecyclerView messages = chat.findViewById(R.id.rv_message);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        View row = list(chat.findViewById(android.R.id.content), R.id.rv_message).getChildAt(0);
        assertEquals("[红包] 给你的", ((TextView) row).getText().toString());
        row.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog open = ShadowDialog.getLatestDialog();
        assertEquals("阿杰发出的红包", text(open.getWindow().getDecorView(), R.id.tv_title));
        open.findViewById(R.id.tv_open).performClick();
        // The toast names the amount received, and the receiver's balance shows the same 10.
        waitFor(() -> "获取10钻石".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", receiver.diamonds);
        JsonObject state = new Gson().fromJson(history(sender.tengxuncode).get(0).getCloudCustomData(), JsonObject.class);
        // Opening marks the chat message's cloud custom data with state 2. The detail screen then
        // opens with isGet 2.
        assertEquals(2, state.get("state").getAsInt());
        Intent detail = nextStarted(chat);
        assertEquals(RedPackDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((RedPackInfoBean) detail.getSerializableExtra("data")).getIsGet());

        row.performClick();
        // Waiting for a dialog other than the first proves that the second click built a new one.
        waitFor(() -> ShadowDialog.getLatestDialog() != open && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open).performClick();
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        // A repeat open is refused both in the UI and by a direct server call, and the balance
        // stays at 10.
        assertEquals("你已领取过该红包", AppTest.call(BaseNetWorkAllApi.APP_RED_PACK_OPEN, receiver.token, "packetsId", redId)
                .get("msg").getAsString());
        assertEquals("10", receiver.diamonds);
    }

    @Test
    public void theRedPacketDetailShowsWhoGotWhat() throws Exception {
        AppTest.server();
        Users.User sender = AppTest.account("13815000051", 1, "阿杰");
        Users.User first = AppTest.account("13815000052", 2, "小雨");
        Users.User second = AppTest.account("13815000053", 2, "小雪");
        sender.diamonds = "30";
        String redId = AppTest.call(BaseNetWorkAllApi.APP_RED_PACK_SEND, sender.token, "content", "好运", "price", "30",
                "num", "3", "packetsType", "3", "groupId", "15000051").get("data").getAsString();
        // got is the sum of the two draws. If they were 12 and 7, the line would read
        // 已领取2/3,共19/30钻.
        int got = AppTest.call(BaseNetWorkAllApi.APP_RED_PACK_OPEN, first.token, "packetsId", redId).getAsJsonObject("data").get("price").getAsInt()
                + AppTest.call(BaseNetWorkAllApi.APP_RED_PACK_OPEN, second.token, "packetsId", redId).getAsJsonObject("data").get("price").getAsInt();
        AppTest.loginAs(first);
        RedPackDetailActivity detail = Robolectric.buildActivity(RedPackDetailActivity.class, new Intent().putExtra("redId", redId)).setup().get();
        View content = detail.findViewById(android.R.id.content);
        waitFor(() -> text(content, R.id.tv_receive_info).length() > 0);
        assertEquals("阿杰发出的红包", text(content, R.id.tv_title));
        assertEquals("好运", text(content, R.id.tv_content));
        assertEquals("已领取2/3,共" + got + "/30钻", text(content, R.id.tv_receive_info));
        RecyclerView claims = list(content, R.id.recycler_view);
        assertEquals(2, claims.getAdapter().getItemCount());
        // Claims are listed in the order the packets were opened.
        assertEquals("小雨", text(claims.getChildAt(0), R.id.tv_nick));
        assertEquals("小雪", text(claims.getChildAt(1), R.id.tv_nick));
        // Handed the packet by the chat, the detail refreshes it by its id.
        RedPackInfoBean handed = new Gson().fromJson("{\"id\":\"" + redId + "\",\"content\":\"好运\",\"redPacketsDetails\":[]}", RedPackInfoBean.class);
        // This packet bean is passed in with no claims, yet the screen reaches the same totals.
        // The totals therefore come from the server, not from the bean.
        View passed = Robolectric.buildActivity(RedPackDetailActivity.class, new Intent().putExtra("data", handed)).setup().get().findViewById(android.R.id.content);
        waitFor(() -> text(passed, R.id.tv_receive_info).equals("已领取2/3,共" + got + "/30钻"));
    }

    @Test
    public void aPictureTakenOrPickedInTheMorePanelIsSentAndBothSidesSeeIt() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13815000061", 1, "阿杰");
        Users.User her = AppTest.account("13815000062", 2, "小雨");
        AppTest.loginAs(me);
        ChatActivity chat = chat(her.tengxuncode, 1);
        tap(chat, R.id.iv_more);
        // In a one-to-one chat, position 1 of the panel takes a new photo.
        View shot = list(chat.findViewById(R.id.fl_panel), R.id.recycler_view).getChildAt(1);
        assertEquals("现拍", text(shot, R.id.tv_title));
        AppTest.freshPickerTap();
        shot.performClick();
        AppTest.pickImages(1);
        RecyclerView messages = chat.findViewById(R.id.rv_message);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        V2TIMMessage sent = history(her.tengxuncode).get(0);
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, sent.getElemType());
        // The image is uploaded first, so the message path points at the test server's own host
        // and port.
        assertTrue(sent.getImageElem().getPath().startsWith("http://127.0.0.1:" + server.port() + "/"));

        DaoHelper.getInstance(RuntimeEnvironment.getApplication(), "USER_DATA_BEAN").getUserDataBeanDao().deleteAll();
        AppTest.loginAs(her);
        ChatActivity hers = chat(me.tengxuncode, 1);
        waitFor(() -> hers.<RecyclerView>findViewById(R.id.rv_message).getAdapter().getItemCount() == 1);
        View row = list(hers.findViewById(android.R.id.content), R.id.rv_message).getChildAt(0);
        assertEquals("[图片]", ((TextView) row).getText().toString());
        row.performClick();
        // Tapping an image row opens a viewer with the same path as its url extra.
        assertEquals(sent.getImageElem().getPath(), nextStarted(hers).getStringExtra("url"));

        // in a group chat the picture comes from the gallery
        ChatActivity group = chat("15000061", 2);
        tap(group, R.id.iv_more);
        // Position 3 of the group panel picks from the gallery.
        View pick = list(group.findViewById(R.id.fl_panel), R.id.recycler_view).getChildAt(3);
        assertEquals("图片", text(pick, R.id.tv_title));
        AppTest.freshPickerTap();
        pick.performClick();
        AppTest.pickImages(1);
        waitFor(() -> group.<RecyclerView>findViewById(R.id.rv_message).getAdapter().getItemCount() == 1);
        assertEquals("[图片]", ((TextView) list(group.findViewById(android.R.id.content), R.id.rv_message).getChildAt(0)).getText().toString());
    }
}
