/*
 * Robolectric tests of the owner-side circle screens, each run against the in-process AppServer
 * that AppTest provides. Each test creates accounts, logs one in, seeds circles with CircleTest's
 * helpers, and builds the activity under test. The activity gets a CircleBean from bean() when it
 * needs one, or a plain circle id. The test then drives the screen with type/tap, waits for the
 * asynchronous toast or finish, and reads back the server's model objects (users, circles, posts,
 * orders), which the app's calls change in place. pick() covers the shared image-picker and upload
 * sequence.
 */
package com.torteren.secondmoveliveproject.activity.circle;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static com.torteren.secondmoveliveproject.activity.circle.CircleTest.circle;
import static com.torteren.secondmoveliveproject.activity.circle.CircleTest.list;
import static com.torteren.secondmoveliveproject.activity.circle.CircleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.AppServer;
import appserver.Circles;
import appserver.Dynamics;
import appserver.Users;

/** The circle owner's screens: certification, create, edit, posting, sign-in, guards, the invite poster. */
@RunWith(RobolectricTestRunner.class)
public class CircleOwnerTest {

    /** The circle as the server gives it to the user (the "data" extra the callers pass). */
    private static CircleBean bean(Users.User user, Circles.Circle circle) throws Exception {
        // Calls the circle detail API with this user's token and maps its "data" member with Gson,
        // so the screen gets a CircleBean built by the server for that user rather than one
        // assembled by the test.
        return new Gson().fromJson(AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_DETAIL, user.token, "circleId",
                String.valueOf(circle.id)).get("data"), CircleBean.class);
    }

    /** Picks an image for the view the test taps, and waits for its upload. */
    private static void pick(Activity activity, View view) throws Exception {
        // This must run before the click that opens the picker; nextStarted then takes the picker
        // launch from this activity, and pickImages answers it with one image.
        AppTest.freshPickerTap();
        view.performClick();
        nextStarted(activity);
        AppTest.pickImages(1);
        // The latest dialog is the one shown while the picked image uploads; its dismissal is the
        // sign that the upload has finished and the URL is set.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void toast(String text) {
        // Waits rather than asserting at once because the toast usually follows an asynchronous
        // server call.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownerCertificationNeedsItsPhotoAndLeavesTheUserUnderReview() throws Exception {
        // The settle request is checked twice, first refused for lack of the photo and then
        // accepted. The server's user, the app's cached user info and the server's settles map
        // must all reflect the accepted one.
        AppTest.server();
        Users.User me = AppTest.account("13813100001", 1, "阿杰");
        AppTest.loginAs(me);
        CircleMasterAuthenticationActivity activity = Robolectric.buildActivity(CircleMasterAuthenticationActivity.class).setup().get();
        type(activity, R.id.et_name, "张杰");
        // On this screen the ID number is typed into the field whose id is et_intro.
        type(activity, R.id.et_intro, "110101199001011234");
        tap(activity, R.id.tv_save);
        toast("请上传手持身份证照片");
        // The refused save never reached the server, so isSettled keeps the value 2.
        assertEquals(2, me.isSettled);

        pick(activity, activity.findViewById(R.id.iv_avatar));
        tap(activity, R.id.tv_save);
        waitFor(activity::isFinishing);
        assertEquals(0, me.isSettled);
        assertEquals(0, UserInfoHelper.getUserInfo(activity).getData().getIsSettled());
        assertEquals("张杰", AppTest.server().circles.settles.get(me.id).get("realName"));
        // The image is the URL the local server returned for the upload, not a device path.
        assertTrue(AppTest.server().circles.settles.get(me.id).get("image").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void aCertifiedOwnerCreatesAPaidCircleThatHisListAndHomeShowButNotOneWithoutAName() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13813100011", 1, "阿杰");
        // With isSettled set to 1, the create screen accepts the save; CircleTest shows that the
        // same value in the cached user info routes the create button here instead of to
        // certification.
        me.isSettled = 1;
        AppTest.loginAs(me);
        // The server appends new circles, so the created one is at index before, e.g. size 5
        // before gives index 5.
        int before = server.circles.circles.size();
        CircleCreateActivity activity = Robolectric.buildActivity(CircleCreateActivity.class).setup().get();
        type(activity, R.id.et_intro, "周末一起走");
        tap(activity, R.id.tv_save);
        // Only the intro is filled in, so the save is refused over the missing name.
        toast("请输入圈子名称");

        type(activity, R.id.et_name, "徒步社");
        tap(activity, R.id.rb_paid);
        // The price is stored exactly as typed: the server circle holds moneyNum "9.9" and isMoney
        // 2 after rb_paid.
        type(activity, R.id.et_price, "9.9");
        pick(activity, activity.findViewById(R.id.iv_avatar));
        tap(activity, R.id.tv_save);
        // The intent the create screen starts is reused to build the home below, so the home opens
        // with exactly the extras create passed.
        Intent home = nextStarted(activity);
        assertEquals(before + 1, server.circles.circles.size());
        Circles.Circle made = server.circles.circles.get(before);
        assertEquals(me.id, made.ownerId);
        assertEquals("周末一起走", made.content);
        assertEquals(2, made.isMoney);
        assertEquals("9.9", made.moneyNum);
        assertTrue(made.groupHeads.startsWith("http://127.0.0.1:"));
        assertTrue(AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_LIST, me.token, "type", "1").toString().contains("徒步社"));

        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class, home).setup().get();
        // shortId comes from the server's create call, and the header fills in only after the
        // home's own detail request, hence the wait.
        waitFor(() -> ("ID: " + made.shortId).equals(text(detail.getWindow().getDecorView(), R.id.tv_id)));
        assertEquals("徒步社", text(detail.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void aMemberPostsPaidImagesThatTheHomeAndThePostDetailShowButNotAnEmptyPost() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813100021", 2, "小雨");
        Users.User me = AppTest.account("13813100022", 1, "阿杰");
        AppTest.loginAs(me);
        // The circle is seeded straight into the server and has the id 2211 and the shortId
        // "882211".
        Circles.Circle circle = circle(server, owner, 2211, "摄影圈");
        circle.members.add(me.id);
        CircleReleaseDynamicActivity activity = Robolectric.buildActivity(CircleReleaseDynamicActivity.class,
                new Intent().putExtra("data", bean(me, circle))).setup().get();
        int before = server.dynamics.posts.size();
        tap(activity, R.id.tv_release);
        toast("请输入帖子内容");
        // The empty post is refused before any request, so the server's post count is unchanged.
        assertEquals(before, server.dynamics.posts.size());

        type(activity, R.id.et_content, "海边日落");
        AppTest.freshPickerTap();
        // The first cell of rv_images is the one that opens the picker; after two images are
        // picked, the grid holds three cells.
        list(activity.getWindow().getDecorView(), R.id.rv_images).getChildAt(0).findViewById(R.id.iv_image).performClick();
        AppTest.pickImages(2);
        assertEquals(3, list(activity.getWindow().getDecorView(), R.id.rv_images).getChildCount());
        tap(activity, R.id.tv_pay);
        Dialog pay = ShadowDialog.getLatestDialog();
        // In the pay dialog the switch is turned on, the amount is set to 5 and the fixed-fee
        // option is chosen, and only then is the dialog confirmed. The tv_pay label then carries
        // the amount.
        pay.findViewById(R.id.iv_pay_switch).performClick();
        ((EditText) pay.findViewById(R.id.et_money)).setText("5");
        pay.findViewById(R.id.btn_fixed_fee).performClick();
        pay.findViewById(R.id.btn_confirm).performClick();
        assertEquals("付费设置：5元", text(activity.getWindow().getDecorView(), R.id.tv_pay));
        tap(activity, R.id.tv_release);
        waitFor(activity::isFinishing);
        // The new post is appended at index before. Its image field joins the two upload URLs with
        // commas, and the circle's trend record for the post keeps the pay settings.
        Dynamics.Post post = server.dynamics.posts.get(before);
        assertEquals("海边日落", post.message);
        assertEquals(1, post.imageType);
        assertEquals(2, post.image.split(",").length);
        assertEquals(1, server.circles.trend(post.id).isMoney);
        assertEquals("5", server.circles.trend(post.id).moneyNum);

        CircleDetailActivity home = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("circle_id", "2211")).setup().get();
        // Only one post exists in circle 2211, so a single row is expected.
        waitFor(() -> list(home.getWindow().getDecorView(), R.id.rv_dynamic).getChildCount() == 1);
        View row = list(home.getWindow().getDecorView(), R.id.rv_dynamic).getChildAt(0);
        assertEquals("海边日落", text(row, R.id.tv_content));
        row.performClick();
        // The intent the row click starts is fed straight into the detail activity.
        CircleDynamicDetailActivity detail = Robolectric.buildActivity(CircleDynamicDetailActivity.class, nextStarted(home)).setup().get();
        assertEquals("海边日落", text(detail.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void theOwnerEditsNameIntroAndAvatarAndTheHomeShowsThemButAnEmptyNameIsRefused() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13813100031", 2, "小雨");
        AppTest.loginAs(me);
        Circles.Circle circle = circle(server, me, 2212, "读书会");
        CircleModifyProfileActivity activity = Robolectric.buildActivity(CircleModifyProfileActivity.class,
                new Intent().putExtra("data", bean(me, circle))).setup().get();
        assertEquals("读书会", text(activity.getWindow().getDecorView(), R.id.et_name));
        // A name of one space counts as empty and gets the same refusal as a blank one.
        type(activity, R.id.et_name, " ");
        tap(activity, R.id.tv_save);
        toast("请输入圈子名称");

        type(activity, R.id.et_name, "夜读会");
        type(activity, R.id.et_intro, "每晚读一章");
        pick(activity, activity.findViewById(R.id.iv_avatar));
        tap(activity, R.id.tv_save);
        waitFor(activity::isFinishing);
        // The edit changes the very Circle object the test seeded, so its fields can be read
        // directly.
        assertEquals("夜读会", circle.minGroupName);
        assertEquals("每晚读一章", circle.content);
        assertTrue(circle.groupHeads.startsWith("http://127.0.0.1:"));

        CircleDetailActivity home = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("circle_id", "2212")).setup().get();
        waitFor(() -> "夜读会".equals(text(home.getWindow().getDecorView(), R.id.tv_title)));
    }

    @Test
    public void aSignInPostOfTheTaskEarnsTheRewardFromThePoolOnceADay() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813100041", 2, "小雨");
        Users.User me = AppTest.account("13813100042", 1, "阿杰");
        AppTest.loginAs(me);
        Circles.Circle circle = circle(server, owner, 2213, "早起团");
        circle.members.add(me.id);
        // The pool holds 100 diamonds, with 10 for manDia and 20 for woManDia; the task line shows
        // 10, the manDia value, for this account.
        circle.isSignLook = 1;
        circle.taskType = 1;
        circle.surplusDia = 100;
        circle.manDia = 10;
        circle.woManDia = 20;
        // The sign-in info is fetched once and the same copy is handed to both runs, so the second
        // refusal comes from the server's record of the first sign-in and not from stale client
        // data.
        CircleSignInInfoBean info = new Gson().fromJson(AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_SIGN_INFO, me.token,
                "groupId", "2213").get("data"), CircleSignInInfoBean.class);
        // Both iterations run at the same moment; day 2 is simply a second attempt on the same
        // day.
        for (int day = 1; day <= 2; day++) {
            CircleSignInActivity activity = Robolectric.buildActivity(CircleSignInActivity.class,
                    new Intent().putExtra("signInData", info)).setup().get();
            assertEquals("今日任务：发布图文帖子，奖励10钻石", text(activity.getWindow().getDecorView(), R.id.tv_task));
            type(activity, R.id.et_content, "六点起床");
            AppTest.freshPickerTap();
            list(activity.getWindow().getDecorView(), R.id.rv_images).getChildAt(0).findViewById(R.id.iv_image).performClick();
            AppTest.pickImages(1);
            tap(activity, R.id.tv_release);
            if (day == 1) {
                waitFor(activity::isFinishing);
            } else {
                toast("今天已签到");
            }
        }
        // One reward was paid: 100 − 10 leaves 90 in the pool, receiveDia is 10, and the user's
        // diamonds read "10".
        assertEquals("10", me.diamonds);
        assertEquals(90, circle.surplusDia);
        assertEquals(10, circle.receiveDia);
        String signIns = AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_SIGN_INFO, me.token, "groupId", "2213").get("data").toString();
        assertTrue(signIns, signIns.contains("\"signinNum\":1") && signIns.contains("\"isSign\":0"));
    }

    @Test
    public void aGuardOrderStaysUnpaidSoTheUserIsNoGuard() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813100051", 2, "小雨");
        Users.User me = AppTest.account("13813100052", 1, "阿杰");
        AppTest.loginAs(me);
        Circles.Circle circle = circle(server, owner, 2214, "咖啡馆");
        circle.members.add(me.id);
        // The server circle holds the guard prices as strings; vipYear "100" is what the year
        // option's label shows.
        circle.guardState = 1;
        circle.vipMonth = "10";
        circle.vipYear = "100";
        circle.vipEternity = "500";
        CircleGuardVipBuyActivity activity = Robolectric.buildActivity(CircleGuardVipBuyActivity.class,
                new Intent().putExtra("data", bean(me, circle))).setup().get();
        assertEquals("一年  100元", text(activity.getWindow().getDecorView(), R.id.rb_year));
        tap(activity, R.id.rb_alipay);
        tap(activity, R.id.tv_buy);
        // A pay method alone is not enough: with no duration chosen, the buy is refused.
        toast("请选择守护时长");

        tap(activity, R.id.rb_year);
        tap(activity, R.id.tv_buy);
        // Payment cannot complete under the test, but the server has already recorded the order,
        // which is why the last order is read after the failure toast.
        toast("支付失败");
        Circles.Order order = server.circles.orders.get(server.circles.orders.size() - 1);
        assertEquals("guard", order.kind);
        assertEquals(2214, order.circleId);
        // money is compared through toPlainString, so the check is on the digits "100".
        assertEquals("100", order.money.toPlainString());
        assertEquals(0, order.paidAt);
        assertFalse(circle.guards.containsKey(me.id));
        // The failed payment leaves the user outside the guards map and keeps the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theInvitePosterShowsTheCircleWithItsCodeAndIsSavedToPictures() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13813100061", 2, "小雨");
        AppTest.loginAs(me);
        Circles.Circle circle = circle(server, me, 2215, "花艺社");
        CircleCreateImageActivity activity = Robolectric.buildActivity(CircleCreateImageActivity.class,
                new Intent().putExtra("data", bean(me, circle))).setup().get();
        assertEquals("花艺社", text(activity.getWindow().getDecorView(), R.id.tv_name));
        // The label shows the shortId, which circle() builds as "88" + 2215.
        assertEquals("圈子ID：882215", text(activity.getWindow().getDecorView(), R.id.tv_id));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_qr_code)).getDrawable());
        tap(activity, R.id.tv_save);
        // The toast is read without waiting, so the save and its toast must complete within the
        // tap.
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The last insert into the content resolver must target external images, which is where
        // the poster is written.
        List<?> saved = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ((org.robolectric.shadows.ShadowContentResolver.InsertStatement) saved.get(saved.size() - 1)).getUri());
    }
}
