/*
 * Exercises the circle management screens against the circle and user state held by the AppTest
 * server. Each screen is built as the circle home would build it: a CircleBean is fetched through
 * the detail API for a given viewer and passed as the data extra. Switching accounts clears the
 * stored user rows before logging the next one in. Each test drives clicks and typed text, waits
 * for server replies, and then checks what the screen shows and what the server's Circles and
 * Users objects now hold. The ground covered runs through settings, dissolving by SMS code,
 * switches, admin pricing, guards, sign-in, orders, visitors, the upgrade countdown and the pay
 * dialog.
 */
package com.torteren.secondmoveliveproject.activity.circle;

import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static com.torteren.secondmoveliveproject.activity.circle.CircleTest.circle;
import static com.torteren.secondmoveliveproject.activity.circle.CircleTest.list;
import static com.torteren.secondmoveliveproject.activity.circle.CircleTest.pick;
import static com.torteren.secondmoveliveproject.activity.circle.CircleTest.post;
import static com.torteren.secondmoveliveproject.activity.circle.CircleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicRequest;
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent;
import com.torteren.secondmoveliveproject.dialog.circle.PaySettingDialog;
import com.torteren.secondmoveliveproject.fragment.circle.CircleRecordListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;
import appserver.Circles;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class CircleManageTest {

    /** Collects the quit events the screens post. */
    public static class Events {
        /**
         * With EventBus's default thread mode, events are added on the posting thread; tests read
         * the list only after unregistering.
         */
        public final List<CircleQuitEvent> got = new ArrayList<>();

        @Subscribe
        public void onQuit(CircleQuitEvent event) {
            got.add(event);
        }
    }

    /** The circle as the screens are handed it by the circle home, seen by the user. */
    private static CircleBean bean(Users.User user, Circles.Circle circle) throws Exception {
        // The data object is parsed the way the app parses it, so a bean fetched for the owner and
        // one fetched for a member can differ as the server decides.
        return new Gson().fromJson(AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_DETAIL, user.token, "circleId",
                String.valueOf(circle.id)).get("data"), CircleBean.class);
    }

    /** Logs the user in on the device in place of the one logged in before. */
    private static void login(Users.User user) throws Exception {
        // The stored user rows are wiped before AppTest.loginAs, so the previous account's row
        // cannot stay beside the new one.
        DaoHelper.getInstance(RuntimeEnvironment.getApplication(), "USER_DATA_BEAN").getUserDataBeanDao().deleteAll();
        AppTest.loginAs(user);
    }

    private static <T extends Activity> T open(Class<T> type, CircleBean bean) {
        // setup takes the activity through create, start and resume, so its first requests have
        // gone out when it returns.
        return Robolectric.buildActivity(type, new Intent().putExtra("data", bean)).setup().get();
    }

    /** A paid order, as the payment service's notification leaves it. */
    private static void paid(AppServer server, Circles.Circle circle, Users.User buyer, String kind, String money) {
        // The payment flow is skipped: the order is put into the server's list and then passed to
        // paid, just as the notification handler would receive it.
        Circles.Order order = new Circles.Order();
        // nanoTime gives each order a distinct number when several are recorded.
        order.orderNo = "T" + System.nanoTime();
        order.kind = kind;
        order.circleId = circle.id;
        order.userId = buyer.id;
        order.money = new BigDecimal(money);
        order.createTime = "2024-05-01 10:00:00";
        server.circles.orders.add(order);
        server.circles.paid(order);
    }

    private static int icon(Activity activity, int id) {
        // Returns the resource id the drawable was created from, so a switch state can be compared
        // directly with an R.drawable id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void set(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void theSettingsShowTheOwnersRowsStatisticsAndShareAndAMemberQuits() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13814000001", 2, "小雨");
        Users.User member = AppTest.account("13814000002", 1, "阿杰");
        Circles.Circle circle = circle(server, owner, 1401, "茶会");
        circle.members.add(member.id);
        // A single paid join of 30 gives the statistics something to show; the values 1 and 30 are
        // checked further down.
        paid(server, circle, member, "join", "30");
        login(owner);

        CircleDetailSettingActivity settings = open(CircleDetailSettingActivity.class, bean(owner, circle));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_order).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_sign_in_setting).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_wechat_set).getVisibility());
        // Waits until all ten statistics cards are bound before reading any of them.
        waitFor(() -> list(settings.getWindow().getDecorView(), R.id.rv_statistics).getChildCount() == 10);
        assertEquals("1", text(list(settings.getWindow().getDecorView(), R.id.rv_statistics).getChildAt(0), R.id.tv_value));
        assertEquals("30", text(list(settings.getWindow().getDecorView(), R.id.rv_statistics).getChildAt(1), R.id.tv_value));
        tap(settings, R.id.layout_share);
        // The share tap must open a dialog that offers the WeChat share target.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));

        login(member);
        Events events = new Events();
        // The collector is registered before the member's screen opens, so the quit event posted
        // on leaving is caught.
        EventBus.getDefault().register(events);
        CircleDetailSettingActivity mine = open(CircleDetailSettingActivity.class, bean(member, circle));
        assertEquals(View.GONE, mine.findViewById(R.id.layout_manage).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_order).getVisibility());
        tap(mine, R.id.iv_more);
        Dialog close = ShadowDialog.getLatestDialog();
        // For a member the menu's action reads as quitting the circle; in the next test the owner
        // sees the dissolve action instead.
        assertEquals("退出该圈子", text(close.findViewById(R.id.tv_action).getRootView(), R.id.tv_action));
        close.findViewById(R.id.tv_action).performClick();
        waitFor(mine::isFinishing);
        // Unregistering before the assertions keeps this collector from catching events in later
        // tests.
        EventBus.getDefault().unregister(events);
        assertFalse(circle.members.contains(member.id));
        // The quit event must carry the circle's id, 1401.
        assertEquals(1401, events.got.get(0).id);
    }

    @Test
    public void dissolvingNeedsTheSmsCodeAndAWrongCodeShowsTheServersMessage() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13814000003", 2, "小雨");
        Circles.Circle circle = circle(server, owner, 1402, "夜跑");
        login(owner);

        CircleDetailSettingActivity settings = open(CircleDetailSettingActivity.class, bean(owner, circle));
        tap(settings, R.id.iv_more);
        assertEquals("解散该圈子", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).getRootView(), R.id.tv_action));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        set(verify, R.id.et_phone, owner.loginname);
        verify.findViewById(R.id.btn_send_code).performClick();
        // The sent toast comes first, so that it can't land after the refusal's.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.users.codes.get(owner.loginname);
        set(verify, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the circle must still be in the server's list.
        assertTrue(server.circles.circles.contains(circle));

        // The menu and the verify dialog are opened again, and the code already sent is reused
        // without sending a new one.
        tap(settings, R.id.iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        set(ShadowDialog.getLatestDialog(), R.id.et_code, code);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(settings::isFinishing);
        assertFalse(server.circles.circles.contains(circle));
    }

    @Test
    public void theManagementSwitchesAreSavedAndRollBackWhenTheServerRefuses() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13814000011", 2, "小雨");
        Users.User member = AppTest.account("13814000012", 1, "阿杰");
        Circles.Circle circle = circle(server, owner, 1403, "桌游");
        circle.members.add(member.id);
        login(owner);

        CircleManageActivity manage = open(CircleManageActivity.class, bean(owner, circle));
        assertEquals(R.drawable.mine_switch_open, icon(manage, R.id.iv_share));
        tap(manage, R.id.iv_share);
        // The server must record isShare as 2 before the icon is expected to turn to the closed
        // drawable.
        waitFor(() -> circle.isShare == 2);
        waitFor(() -> icon(manage, R.id.iv_share) == R.drawable.mine_switch_close);

        login(member);
        CircleManageActivity refused = open(CircleManageActivity.class, bean(member, circle));
        // A plain member's toggle is refused with the owner-or-admin message, so isOnlineLook
        // stays 1 and the icon rolls back to open.
        tap(refused, R.id.iv_online_look);
        waitFor(() -> "只有圈主和管理可以修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, circle.isOnlineLook);
        assertEquals(R.drawable.mine_switch_open, icon(refused, R.id.iv_online_look));
    }

    @Test
    public void theAdminScreensSaveTheirSettingsAndShowTheMessageOfABadValue() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13814000021", 2, "小雨");
        Circles.Circle circle = circle(server, owner, 1404, "烘焙");
        login(owner);

        CircleJoinModelActivity join = open(CircleJoinModelActivity.class, bean(owner, circle));
        // Paid entry saved without a price must show the price message before 30 is typed and
        // saved.
        tap(join, R.id.tv_paid);
        tap(join, R.id.tv_save);
        waitFor(() -> "请输入正确的入圈价格".equals(ShadowToast.getTextOfLatestToast()));
        type(join, R.id.et_money, "30");
        tap(join, R.id.tv_save);
        waitFor(join::isFinishing);
        // Paid entry is stored as isMoney 2, with the price kept as the string 30.
        assertEquals(2, circle.isMoney);
        assertEquals("30", circle.moneyNum);

        CircleReleasePermissionsActivity permissions = open(CircleReleasePermissionsActivity.class, bean(owner, circle));
        tap(permissions, R.id.free_limits_layout);
        // Picks the owner-only option from the chooser that opened; the server stores that choice
        // as 2 in trendsFreeLimits.
        pick("仅圈主");
        waitFor(() -> "仅圈主".equals(text(permissions.getWindow().getDecorView(), R.id.tv_free_limits)));
        assertEquals(2, circle.trendsFreeLimits);

        CircleGuardModifyActivity guard = open(CircleGuardModifyActivity.class, bean(owner, circle));
        // Turning guarding on with no prices is refused; then 10, 100 and 500 are saved, giving
        // guardState 1 and a yearly price of 100.
        tap(guard, R.id.iv_switch);
        tap(guard, R.id.tv_save);
        waitFor(() -> "请输入正确的守护价格".equals(ShadowToast.getTextOfLatestToast()));
        type(guard, R.id.et_month, "10");
        type(guard, R.id.et_year, "100");
        type(guard, R.id.et_eternity, "500");
        tap(guard, R.id.tv_save);
        waitFor(guard::isFinishing);
        assertEquals(1, circle.guardState);
        assertEquals("100", circle.vipYear);

        CircleWChatSetActivity wechat = open(CircleWChatSetActivity.class, bean(owner, circle));
        tap(wechat, R.id.iv_look_wechat);
        // Text that is not a number must be refused with the unlock-price message.
        type(wechat, R.id.et_money, "abc");
        tap(wechat, R.id.tv_save);
        waitFor(() -> "请输入正确的解锁价格".equals(ShadowToast.getTextOfLatestToast()));
        type(wechat, R.id.et_money, "20");
        tap(wechat, R.id.tv_save);
        waitFor(wechat::isFinishing);
        assertEquals(1, circle.isLookWechat);
        // The unlock price is kept per owner in wechatPrices, not on the circle itself.
        assertEquals("20", server.circles.wechatPrices.get(owner.id));

        CircleSignInSettingActivity signIn = open(CircleSignInSettingActivity.class, bean(owner, circle));
        // Waits until the loaded settings fill the fields, so the values typed next cannot be
        // overwritten by the load.
        waitFor(() -> "0".equals(text(signIn.getWindow().getDecorView(), R.id.et_man_dia)));
        // Choosing the video row makes the saved taskType 2.
        tap(signIn, R.id.ll_video);
        type(signIn, R.id.et_surplus_dia, "50");
        type(signIn, R.id.et_man_dia, "5");
        type(signIn, R.id.et_woman_dia, "8");
        tap(signIn, R.id.tv_save);
        // Setting 50 diamonds aside fails on the owner's balance; after the balance is raised to
        // 100 the save succeeds and the 50 is deducted, leaving 50.
        waitFor(() -> "钻石余额不足！".equals(ShadowToast.getTextOfLatestToast()));
        owner.diamonds = "100";
        tap(signIn, R.id.tv_save);
        waitFor(signIn::isFinishing);
        assertEquals(50, circle.surplusDia);
        assertEquals(2, circle.taskType);
        assertEquals(8, circle.woManDia);
        assertEquals("50", owner.diamonds);
        // Saved again unchanged, the loaded video task stays.
        CircleSignInSettingActivity again = open(CircleSignInSettingActivity.class, bean(owner, circle));
        // Waits for the saved value of 5 to load back, showing the earlier save, before saving
        // again unchanged.
        waitFor(() -> "5".equals(text(again.getWindow().getDecorView(), R.id.et_man_dia)));
        tap(again, R.id.tv_save);
        waitFor(again::isFinishing);
        assertEquals(2, circle.taskType);
    }

    @Test
    public void theGuardPodiumAndListAndTheSignInInfoWithItsPosts() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13814000031", 2, "小雨");
        Circles.Circle circle = circle(server, owner, 1405, "星空");
        // Intimacy falls from 90 to 30, so guard 1 leads and guard 4 is last.
        int[] intimacy = {90, 70, 50, 30};
        Users.User[] guards = new Users.User[4];
        for (int i = 0; i < 4; i++) {
            guards[i] = AppTest.account("1381400003" + (i + 2), 1, "守护" + (i + 1));
            circle.members.add(guards[i].id);
            circle.guards.put(guards[i].id, intimacy[i]);
        }
        circle.isSignLook = 1;
        circle.surplusDia = 30;
        circle.manDia = 5;
        circle.woManDia = 8;
        // The post gets the sign-in label, so the sign-in info counts it and lists it.
        int signIn = post(guards[0], circle, "今日打卡", 1, "http://127.0.0.1:9/s.png");
        server.circles.trend(signIn).label = "签到";
        login(owner);

        CircleGuardListActivity podium = open(CircleGuardListActivity.class, bean(owner, circle));
        View root = podium.getWindow().getDecorView();
        waitFor(() -> "守护1".equals(text(root, R.id.tv_name_first)));
        assertEquals("90", text(root, R.id.tv_intimacy_first));
        assertEquals("守护3", text(root, R.id.tv_name_third));
        // The top three fill the podium, so only the fourth guard remains in the list, shown with
        // index 4.
        assertEquals(1, list(root, R.id.rv_guard).getChildCount());
        assertEquals("4", text(list(root, R.id.rv_guard).getChildAt(0), R.id.tv_index));
        assertEquals("守护4", text(list(root, R.id.rv_guard).getChildAt(0), R.id.tv_nick));

        CircleSignInListActivity stats = open(CircleSignInListActivity.class, bean(owner, circle));
        // Waits for the stats layout to exist, then idles the looper so the loaded values are
        // bound before they are read.
        waitFor(() -> stats.findViewById(R.id.signin_num_text) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Expected: one sign-in post, 30 diamonds left and a reward of 8; the owner, made with sex
        // value 2, sees woManDia.
        assertEquals("1", text(stats.getWindow().getDecorView(), R.id.signin_num_text));
        assertEquals("30", text(stats.getWindow().getDecorView(), R.id.surplus_dia_text));
        assertEquals("8", text(stats.getWindow().getDecorView(), R.id.dia_text));
        waitFor(() -> list(stats.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 1);
        assertEquals("今日打卡", text(list(stats.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0), R.id.tv_content));

        login(guards[1]);
        CircleSignInListActivity detail = open(CircleSignInListActivity.class, bean(guards[1], circle));
        waitFor(() -> detail.findViewById(R.id.signed_layout) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // A guard made with sex value 1 sees the signed layout and manDia, 5, as the reward.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.signed_layout).getVisibility());
        assertEquals("发布图文帖子", text(detail.getWindow().getDecorView(), R.id.type_text));
        assertEquals("5", text(detail.getWindow().getDecorView(), R.id.dia_text));
    }

    @Test
    public void ordersVisitorsAndIncomeRecordsListFromTheServerAndTheUpgradeCountsDown() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13814000041", 2, "小雨");
        Users.User buyer = AppTest.account("13814000042", 1, "阿杰");
        Circles.Circle circle = circle(server, owner, 1406, "露营");
        circle.members.add(buyer.id);
        // A paid order of kind wechat for 20 must be listed as a WeChat unlock showing +20元, both
        // in the orders and in the income records.
        paid(server, circle, buyer, "wechat", "20");
        // The buyer's visit call makes that buyer the only entry on the visitors screen.
        AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_VISIT, buyer.token, "circleId", "1406");
        login(owner);
        CircleBean bean = bean(owner, circle);

        CircleOrderActivity orders = open(CircleOrderActivity.class, bean);
        waitFor(() -> list(orders.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 1);
        View order = list(orders.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0);
        assertEquals("阿杰", text(order, R.id.tv_title));
        assertEquals("解锁圈主微信", text(order, R.id.tv_content));
        assertEquals("+20元", text(order, R.id.tv_money));

        LookAtMeActivity visitors = open(LookAtMeActivity.class, bean);
        waitFor(() -> list(visitors.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 1);
        assertEquals("阿杰", text(list(visitors.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0), R.id.tv_nick));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new CircleRecordListFragment()).commitNow();
        waitFor(() -> list(main.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 1);
        View record = list(main.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0);
        assertEquals("露营", text(record, R.id.tv_title));
        assertEquals("+20元", text(record, R.id.tv_money));

        // 90061 seconds is one day (86400), one hour (3600), one minute (60) and one second, so
        // each unit starts at 1.
        bean.setDestroyTime(90061);
        ActivityController<CircleUpdateActivity> page = Robolectric.buildActivity(CircleUpdateActivity.class, new Intent().putExtra("data", bean)).setup();
        View root = page.get().getWindow().getDecorView();
        assertEquals("1", text(root, R.id.tv_day));
        assertEquals("1", text(root, R.id.tv_hour));
        assertEquals("1", text(root, R.id.tv_minute));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // One minute later 90001 seconds remain, which is still one day and one hour but 0
        // minutes.
        assertEquals("0", text(root, R.id.tv_minute));
        assertEquals("1", text(root, R.id.tv_hour));
        // Once the screen is gone the countdown stops.
        page.pause().stop().destroy();
        // Had the countdown kept running, a further minute would leave 89941 seconds, or 23 h 59
        // min; the minute staying at 0 shows it has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("0", text(root, R.id.tv_minute));
    }

    @Test
    public void thePaySettingDialogHandsBackThePriceAndPreviewCount() throws Exception {
        AppTest.server();
        login(AppTest.account("13814000051", 2, "小雨"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CircleDynamicRequest request = new CircleDynamicRequest();
        PaySettingDialog dialog = new PaySettingDialog(main, request);
        AtomicReference<CircleDynamicRequest> handed = new AtomicReference<>();
        dialog.setListener(handed::set);

        // Confirming before payment is switched on is refused with the not-enabled toast.
        dialog.getBinding().btnConfirm.performClick();
        assertEquals("未开启付费", ShadowToast.getTextOfLatestToast());
        dialog.getBinding().ivPaySwitch.performClick();
        dialog.getBinding().etMoney.setText("9");
        dialog.getBinding().btnPreviewCount.performClick();
        // A preview count of 0 is refused with the message asking for more than 0.
        dialog.getBinding().etPreviewCount.setText("0");
        dialog.getBinding().btnConfirm.performClick();
        assertEquals("请设置大于0预览数量", ShadowToast.getTextOfLatestToast());
        dialog.getBinding().etPreviewCount.setText("2");
        dialog.getBinding().btnConfirm.performClick();
        // The listener receives the same request object, filled in place with the price and
        // preview settings.
        assertEquals(request, handed.get());
        assertEquals(1, request.getIsMoney());
        assertEquals("9", request.getMoneyNum());
        assertEquals("2", request.getIsMoneyimageNum());
        assertEquals(1, request.getIsMoneyimage());
        // An accepted confirm must dismiss the dialog.
        assertFalse(dialog.getDialog().isShowing());

        // The fixed fee is saved as "0", kept through cancel, confirmed again on reopening, and
        // a count typed over it takes its place.
        PaySettingDialog fixed = new PaySettingDialog(main, request);
        fixed.setListener(handed::set);
        // Choosing the fixed fee and confirming stores the preview count as the string 0.
        fixed.getBinding().btnFixedFee.performClick();
        fixed.getBinding().btnConfirm.performClick();
        assertEquals("0", request.getIsMoneyimageNum());
        PaySettingDialog reopened = new PaySettingDialog(main, request);
        reopened.setListener(handed::set);
        // Cancelling a reopened dialog leaves the stored 0 unchanged.
        reopened.getBinding().tvCancel.performClick();
        assertEquals("0", request.getIsMoneyimageNum());
        reopened = new PaySettingDialog(main, request);
        reopened.setListener(handed::set);
        // Confirming a reopened dialog without edits is accepted and dismisses it.
        reopened.getBinding().btnConfirm.performClick();
        assertFalse(reopened.getDialog().isShowing());
        reopened = new PaySettingDialog(main, request);
        reopened.setListener(handed::set);
        // A count typed over the fixed fee replaces it, so the request ends with 3.
        reopened.getBinding().etPreviewCount.setText("3");
        reopened.getBinding().btnConfirm.performClick();
        assertEquals("3", request.getIsMoneyimageNum());
    }
}
