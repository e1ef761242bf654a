/*
 * Covers the group screens end to end against the test server: the join preview, free and paid
 * joining, quitting, owner settings, join requests, the notice, member lists and the group chat.
 * Groups are put straight into server.groups by the group helper, while joins, acceptances and
 * removals go through AppTest.call as the acting user's token. Owner-side screens receive a
 * GroupInfoBean fetched through APP_GROUP_INFO as their "data" extra. Each test asserts both what
 * the screen shows and what the server model holds afterwards, and the Events subscriber records
 * what the screens post on the default EventBus.
 */
package com.torteren.secondmoveliveproject.activity.group;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.by.im.event.QuitGroupEvent;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean;
import com.torteren.secondmoveliveproject.bean.group.GroupInfoChangeEvent;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import appserver.Groups;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /** Collects the events the screens post. */
    public static class Events {
        /**
         * Both handlers append to this one list, so events of either type keep the order they were
         * posted in and index 0 is the first one.
         */
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onQuit(QuitGroupEvent event) {
            got.add(event);
        }

        @Subscribe
        public void onChange(GroupInfoChangeEvent event) {
            got.add(event);
        }
    }

    /**
     * Builds a group with only its owner as member and adds it to the server. The id 1200 + n and
     * shortId 880000 + n keep each test's group apart; for n = 1 that gives id 1201 and shortId
     * "880001", which the preview then shows as "ID: 880001".
     */
    private static Groups.Group group(AppServer server, Users.User owner, int n) {
        Groups.Group group = new Groups.Group();
        group.id = 1200 + n;
        group.shortId = String.valueOf(880000 + n);
        group.ownerId = owner.id;
        group.minGroupName = "海边小店";
        group.members.add(owner.id);
        server.groups.groups.add(group);
        return group;
    }

    private static GroupJoinActivity join(Groups.Group group, Intent intent) {
        // The screen is keyed by the group's shortId under "circle_id", not by its numeric id, and
        // putExtra adds this to the caller's intent before the activity is built.
        return Robolectric.buildActivity(GroupJoinActivity.class, intent.putExtra("circle_id", group.shortId)).setup().get();
    }

    /** The group as its owner's screens are handed it. */
    private static GroupInfoBean info(Users.User user, Groups.Group group) throws Exception {
        // The caller's token decides whose view of the group is fetched. The "data" member of the
        // reply is parsed with Gson into the bean the screens expect.
        return new Gson().fromJson(AppTest.call(BaseNetWorkAllApi.APP_GROUP_INFO, user.token, "shortId", group.shortId).get("data"),
                GroupInfoBean.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the list in a 1080x1920 box so its rows exist as children. Calling it
     * again after the data changes rebuilds the rows for the new items.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void thePreviewShowsTheGroupItsOnlineMembersSignInsAndTaskPool() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001201", 2, "小雨");
        Users.User me = AppTest.account("13800001202", 1, "阿杰");
        AppTest.loginAs(me);
        Groups.Group group = group(server, owner, 1);
        // taskType 3 is expected to read as the voice-post task. manDia 5 is the reward shown to
        // the account made with 1, while woManDia 8 is not shown.
        group.taskType = 3;
        group.manDia = 5;
        group.woManDia = 8;
        // With surplusDia 30 and receiveDia 70, the pool bar is expected at a progress of 30 out
        // of a maximum of 100.
        group.surplusDia = 30;
        group.receiveDia = 70;
        Groups.SignIn signIn = new Groups.SignIn();
        signIn.userId = owner.id;
        signIn.createTime = "2024-05-01 09:00:00";
        group.signIns.add(signIn);

        GroupJoinActivity activity = join(group, new Intent());
        // Waiting on tv_task_type holds the test until the asynchronous group load has filled the
        // screen.
        waitFor(() -> text(activity, R.id.tv_task_type).length() > 0);
        assertEquals("海边小店", text(activity, R.id.tv_title));
        assertEquals("ID: 880001", text(activity, R.id.tv_id));
        assertEquals("发布语音帖子", text(activity, R.id.tv_task_type));
        assertEquals("5", text(activity, R.id.tv_reward_dia));
        // The single sign-in row set up above shows 1 in tv_visit_num and the owner's nickname in
        // the first row of rv_sign.
        assertEquals("1", text(activity, R.id.tv_visit_num));
        ProgressBar pool = activity.findViewById(R.id.pb_dia);
        assertEquals(100, pool.getMax());
        assertEquals(30, pool.getProgress());
        assertEquals(1, list(activity, R.id.rv_users).getAdapter().getItemCount());
        RecyclerView signIns = list(activity, R.id.rv_sign);
        assertEquals("小雨", ((TextView) signIns.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
        // A group that never set isMoney keeps the price view hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price).getVisibility());
    }

    @Test
    public void aFreeGroupIsJoinedOnceTheOwnerAcceptsAndThenOpensTheGroupChat() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001211", 2, "小雨");
        Users.User me = AppTest.account("13800001212", 1, "阿杰");
        AppTest.loginAs(me);
        Groups.Group group = group(server, owner, 2);

        GroupJoinActivity activity = join(group, new Intent());
        waitFor(() -> text(activity, R.id.tv_title).length() > 0);
        // On a free group, save only files an application, so membership stays unchanged until the
        // owner accepts it.
        tap(activity, R.id.tv_save);
        waitFor(() -> "已申请加入店铺".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(group.members.contains(me.id));
        Groups.Apply apply = server.groups.applies.get(server.groups.applies.size() - 1);
        assertEquals(me.id, apply.userId);
        // The owner accepts through the API, using the id of the newest application.
        AppTest.call(BaseNetWorkAllApi.APP_GROUP_APPLY_ACCEPT, owner.token, "id", String.valueOf(apply.id));

        // Opened again as a member, the screen at once starts the chat, sets RESULT_OK and stores
        // the shortId in the local user info.
        GroupJoinActivity again = join(group, new Intent());
        Intent chat = nextStarted(again);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(again).getResultCode());
        assertEquals(group.shortId, UserInfoHelper.getUserInfo(again).getData().getSocietyShortId());
        // The started component is resolved through the PackageManager, because it is an activity
        // alias whose targetActivity is ChatActivity.
        assertEquals(ChatActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(chat.getComponent(), 0).targetActivity);
        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("海边小店", text(chatActivity, R.id.tv_title));
        type(chatActivity, R.id.et_message, "大家好");
        tap(chatActivity, R.id.tv_send);
        RecyclerView messages = chatActivity.findViewById(R.id.rv_message);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        List<V2TIMMessage> history = new ArrayList<>();
        // The group's history is read back from the IM message manager, using the group id as a
        // string, a count of 10 and no starting message. onError does nothing, so a failure leaves
        // history empty and the wait never succeeds.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(String.valueOf(group.id), 10, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> list) {
                        history.addAll(list);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        waitFor(() -> history.size() == 1);
        // The message's sender is the user's tengxuncode, not the server user id.
        assertEquals(me.tengxuncode, history.get(0).getSender());
    }

    @Test
    public void aPaidGroupQuotesThePriceForTheUsersSexAndLeavesTheUserOutsideUnpaid() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001221", 2, "小雨");
        Users.User me = AppTest.account("13800001222", 1, "阿杰");
        AppTest.loginAs(me);
        Groups.Group group = group(server, owner, 3);
        // isMoney 2 marks the group as paid. The logged-in account, made with 1, is quoted
        // nanMoney (19.9) rather than nvMoney (9.9).
        group.isMoney = 2;
        group.nanMoney = "19.9";
        group.nvMoney = "9.9";

        GroupJoinActivity activity = join(group, new Intent());
        waitFor(() -> text(activity, R.id.tv_price).length() > 0);
        assertEquals("19.9", text(activity, R.id.tv_price));
        tap(activity, R.id.tv_save);
        // With the default payment method, paying fails here, yet an order is still recorded, with
        // money as a decimal of 19.9 and paidAt 0.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Groups.Order order = server.groups.orders.get(server.groups.orders.size() - 1);
        assertEquals(me.id, order.userId);
        assertEquals("19.9", order.money.toPlainString());
        assertEquals(0, order.paidAt);
        assertFalse(group.members.contains(me.id));

        // After switching to wechat_layout, a second order is created with payType 2, the screen
        // asks for the payment app to be installed, and the user is still not a member.
        tap(activity, R.id.wechat_layout);
        tap(activity, R.id.tv_save);
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.groups.orders.get(server.groups.orders.size() - 1).payType);
        assertFalse(group.members.contains(me.id));
    }

    @Test
    public void quittingLeavesTheGroupAndPostsTheEvent() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001231", 2, "小雨");
        Users.User me = AppTest.account("13800001232", 1, "阿杰");
        AppTest.loginAs(me);
        Groups.Group group = group(server, owner, 4);
        // The user is made a member directly. The "circle_from" and "circle_role" extras make the
        // screen show tv_quit.
        group.members.add(me.id);
        Events events = new Events();
        EventBus.getDefault().register(events);

        GroupJoinActivity activity = join(group, new Intent().putExtra("circle_from", true).putExtra("circle_role", 1));
        waitFor(() -> activity.findViewById(R.id.tv_quit).getVisibility() == View.VISIBLE);
        tap(activity, R.id.tv_quit);
        waitFor(activity::isFinishing);
        // Unregistering right away stops this Events instance from collecting events posted after
        // this test.
        EventBus.getDefault().unregister(events);
        assertFalse(group.members.contains(me.id));
        assertTrue(events.got.get(0) instanceof QuitGroupEvent);
    }

    @Test
    public void theOwnerEditsTheGroupSeesStatisticsAndRequestsAndABadPriceShowsItsMessage() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001241", 2, "小雨");
        Users.User fan = AppTest.account("13800001242", 1, "阿杰");
        AppTest.loginAs(owner);
        Groups.Group group = group(server, owner, 5);
        // The fan's join leaves a pending request, which is why the settings screen shows
        // count_badge.
        AppTest.call(BaseNetWorkAllApi.APP_GROUP_JOIN, fan.token, "shortId", group.shortId);

        GroupSettingActivity activity = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent().putExtra("data", info(owner, group))).setup().get();
        waitFor(() -> activity.findViewById(R.id.count_badge).getVisibility() == View.VISIBLE);
        RecyclerView statistics = activity.findViewById(R.id.rv_statistics);
        // The statistics list is laid out only after its six rows arrive, so getChildAt(1) exists.
        // Row 1 reads "1", which is asserted as it stands.
        waitFor(() -> statistics.getAdapter().getItemCount() == 6);
        list(activity, R.id.rv_statistics);
        assertEquals("1", ((TextView) statistics.getChildAt(1).findViewById(R.id.tv_value)).getText().toString());

        type(activity, R.id.et_group_name, "山顶小店");
        type(activity, R.id.et_content, "一起看日出");
        tap(activity, R.id.pay_type_layout);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        // Choosing the second pay option and confirming the dialog reveals price_layout. This
        // matches isMoney 2 on the server after saving.
        options.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.findViewById(R.id.price_layout).isShown());
        AppTest.freshPickerTap();
        tap(activity, R.id.iv_avatar);
        AppTest.pickImages(1);
        // getGroupHeads fills once the picked avatar is handled, and the saved group must end up
        // with the same list.
        waitFor(() -> !activity.getGroupHeads().isEmpty());

        // "1.234" has three decimals, so the save is rejected with the toast, and the unchanged
        // group name shows that nothing was written.
        type(activity, R.id.et_nan_money, "1.234");
        type(activity, R.id.et_nv_money, "6");
        tap(activity, R.id.save_button);
        waitFor(() -> "价格须为不小于0的金额, 最多两位小数".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("海边小店", group.minGroupName);

        // Only the male price is retyped. "12.5" passes, and the whole number "6" already typed
        // for nvMoney is accepted as it stands.
        type(activity, R.id.et_nan_money, "12.5");
        tap(activity, R.id.save_button);
        waitFor(activity::isFinishing);
        assertEquals("山顶小店", group.minGroupName);
        assertEquals("一起看日出", group.content);
        assertEquals(2, group.isMoney);
        assertEquals("12.5", group.nanMoney);
        assertEquals("6", group.nvMoney);
        assertEquals(activity.getGroupHeads(), group.groupHeads);
    }

    @Test
    public void theOwnerAcceptsOneRequestAndRejectsAnother() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001251", 2, "小雨");
        Users.User first = AppTest.account("13800001252", 1, "阿杰");
        Users.User second = AppTest.account("13800001253", 1, "大伟");
        AppTest.loginAs(owner);
        Groups.Group group = group(server, owner, 6);
        // Two join requests are filed in order, and the first row belongs to the first applicant,
        // so accepting it leaves the second's row.
        AppTest.call(BaseNetWorkAllApi.APP_GROUP_JOIN, first.token, "shortId", group.shortId);
        AppTest.call(BaseNetWorkAllApi.APP_GROUP_JOIN, second.token, "shortId", group.shortId);

        GroupCheckJoinActivity activity = Robolectric.buildActivity(GroupCheckJoinActivity.class,
                new Intent().putExtra("data", info(owner, group))).setup().get();
        RecyclerView requests = activity.findViewById(R.id.recycler_view);
        waitFor(() -> requests.getAdapter().getItemCount() == 2);
        list(activity, R.id.recycler_view).getChildAt(0).findViewById(R.id.tv_accept).performClick();
        waitFor(() -> requests.getAdapter().getItemCount() == 1);
        assertTrue(group.members.contains(first.id));
        // The list is laid out again so the child views match the one remaining request.
        list(activity, R.id.recycler_view);
        assertEquals("大伟", ((TextView) requests.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
        requests.getChildAt(0).findViewById(R.id.tv_reject).performClick();
        waitFor(() -> requests.getAdapter().getItemCount() == 0);
        assertFalse(group.members.contains(second.id));
        // Rejecting the request adds no member and removes the application, so no application for
        // this group remains.
        assertTrue(server.groups.applies.stream().noneMatch(a -> a.groupId == group.id));
    }

    @Test
    public void acceptingARequestAfterLoadingMoreShowsTheRestOnce() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001400", 2, "小雨");
        AppTest.loginAs(owner);
        Groups.Group group = group(server, owner, 11);
        // Twenty-one applicants with two-digit suffixes 01 to 21 fill a first page of 20 and leave
        // one for the next page.
        for (int i = 1; i <= 21; i++) {
            AppTest.call(BaseNetWorkAllApi.APP_GROUP_JOIN, AppTest.account(String.format("138000014%02d", i), 1, "阿杰" + i).token, "shortId", group.shortId);
        }
        GroupCheckJoinActivity activity = Robolectric.buildActivity(GroupCheckJoinActivity.class,
                new Intent().putExtra("data", info(owner, group))).setup().get();
        RecyclerView requests = activity.findViewById(R.id.recycler_view);
        waitFor(() -> requests.getAdapter().getItemCount() == 20);
        AppTest.loadMore(activity.findViewById(R.id.sr_view));
        waitFor(() -> requests.getAdapter().getItemCount() == 21);
        // After one acceptance the list shows 20, matching the 20 applications left on the server,
        // so the remaining requests appear once, without duplicates from the page already loaded.
        list(activity, R.id.recycler_view).getChildAt(0).findViewById(R.id.tv_accept).performClick();
        waitFor(() -> requests.getAdapter().getItemCount() == 20);
        assertEquals(20, server.groups.applies.stream().filter(a -> a.groupId == group.id).count());
    }

    @Test
    public void theNoticeIsSavedOnTheServerAndTheChangeIsPosted() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001261", 2, "小雨");
        AppTest.loginAs(owner);
        Groups.Group group = group(server, owner, 7);
        Events events = new Events();
        EventBus.getDefault().register(events);

        GroupNoticeActivity activity = Robolectric.buildActivity(GroupNoticeActivity.class,
                new Intent().putExtra("data", info(owner, group))).setup().get();
        type(activity, R.id.et_title, "周末活动");
        type(activity, R.id.et_content, "周六晚上八点开播");
        tap(activity, R.id.tv_save);
        waitFor(activity::isFinishing);
        EventBus.getDefault().unregister(events);
        assertEquals("周末活动", group.noticeTitle);
        assertEquals("周六晚上八点开播", group.noticeContent);
        assertEquals("周末活动", ((GroupInfoChangeEvent) events.got.get(0)).bean.getNoticeTitle());
    }

    @Test
    public void theMembersShowWithTheirRolesAndARowOpensTheProfile() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001271", 2, "小雨");
        Users.User me = AppTest.account("13800001272", 1, "阿杰");
        AppTest.loginAs(me);
        Groups.Group group = group(server, owner, 8);
        // The member fetches the group info as themself, so the list is the member's view: the
        // owner's row comes first with the owner role, and the member's own row hides tv_remove.
        group.members.add(me.id);

        GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent().putExtra("data", info(me, group))).setup().get();
        RecyclerView members = activity.findViewById(R.id.recycler_view);
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        list(activity, R.id.recycler_view);
        assertEquals("小雨", ((TextView) members.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("店主", ((TextView) members.getChildAt(0).findViewById(R.id.tv_role)).getText().toString());
        assertEquals("成员", ((TextView) members.getChildAt(1).findViewById(R.id.tv_role)).getText().toString());
        assertEquals(View.GONE, members.getChildAt(1).findViewById(R.id.tv_remove).getVisibility());
        members.getChildAt(0).performClick();
        // Clicking the owner's row starts PersonalDetailsActivity with the owner's id as a string
        // under "userid".
        Intent profile = nextStarted(activity);
        assertEquals(PersonalDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(owner.id), profile.getStringExtra("userid"));
    }

    @Test
    public void theOwnerRemovesAMemberButNeitherHimselfNorAsAMember() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001281", 2, "小雨");
        Users.User first = AppTest.account("13800001282", 1, "阿杰");
        Users.User second = AppTest.account("13800001283", 1, "大伟");
        AppTest.loginAs(owner);
        Groups.Group group = group(server, owner, 9);
        group.members.add(first.id);
        group.members.add(second.id);

        GroupManageActivity activity = Robolectric.buildActivity(GroupManageActivity.class,
                new Intent().putExtra("data", info(owner, group))).setup().get();
        assertEquals("店铺管理", text(activity, R.id.tv_title));
        RecyclerView members = activity.findViewById(R.id.recycler_view);
        waitFor(() -> members.getAdapter().getItemCount() == 3);
        list(activity, R.id.recycler_view);
        // Row 0 is the owner, who has no remove button; row 1 is the first member added, and
        // removing it leaves 2 rows.
        assertEquals(View.GONE, members.getChildAt(0).findViewById(R.id.tv_remove).getVisibility());
        members.getChildAt(1).findViewById(R.id.tv_remove).performClick();
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        assertFalse(group.members.contains(first.id));
        // A plain member asking the API to remove the owner gets the owner-only message, and the
        // owner stays in the group.
        assertEquals("只有店主可以操作", AppTest.call(BaseNetWorkAllApi.APP_GROUP_MEMBER_REMOVE, second.token, "groupId",
                String.valueOf(group.id), "userId", String.valueOf(owner.id)).get("msg").getAsString());
        assertTrue(group.members.contains(owner.id));
    }

    @Test
    public void inTheGroupChatTheOwnerOpensTheSettingsAndEditsTheNoticeThatAMemberReads() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800001291", 2, "小雨");
        Users.User me = AppTest.account("13800001292", 1, "阿杰");
        AppTest.loginAs(owner);
        Groups.Group group = group(server, owner, 10);
        group.members.add(me.id);
        // chatType 2 with the group id as a string opens the group chat; the same intent is reused
        // for both users.
        Intent intent = new Intent().putExtra("chatType", 2).putExtra("chatId", String.valueOf(group.id));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> chat.findViewById(R.id.iv_setting).getVisibility() == View.VISIBLE);
        tap(chat, R.id.iv_setting);
        Intent settings = nextStarted(chat);
        assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The owner's settings intent carries a GroupInfoBean with role 2.
        assertEquals(2, ((GroupInfoBean) settings.getSerializableExtra("data")).getRole());
        tap(chat, R.id.tv_notice);
        GroupNoticeActivity notice = Robolectric.buildActivity(GroupNoticeActivity.class, nextStarted(chat)).setup().get();
        type(notice, R.id.et_title, "周末活动");
        type(notice, R.id.et_content, "周六晚上八点开播");
        tap(notice, R.id.tv_save);
        waitFor(notice::isFinishing);

        // Emptying the local user table before the second loginAs leaves only the member's row for
        // the next screen.
        DaoHelper.getInstance(RuntimeEnvironment.getApplication(), "USER_DATA_BEAN").getUserDataBeanDao().deleteAll();
        AppTest.loginAs(me);
        ChatActivity member = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> text(member, R.id.tv_notice).length() > 0);
        // The member's chat shows the notice title and content joined by a newline, and the
        // settings icon stays hidden.
        assertEquals("周末活动\n周六晚上八点开播", text(member, R.id.tv_notice));
        assertEquals(View.GONE, member.findViewById(R.id.iv_setting).getVisibility());
        tap(member, R.id.tv_notice);
        // Tapping the notice as a member starts no activity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(member).getNextStartedActivity());
    }
}
