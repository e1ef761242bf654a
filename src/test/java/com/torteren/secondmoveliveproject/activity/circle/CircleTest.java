/*
 * Robolectric tests of the circles tab and the member-side circle screens, together with shared
 * helpers that CircleOwnerTest also uses. Fixtures come from two sources: circle() and group() put
 * model objects directly into AppServer's lists, while post() goes through the same publish API
 * the app calls. The view helpers measure and lay out a RecyclerView before reading its rows, and
 * item() and pick() find rows by their text. A test seeds the server and logs a user in, then
 * opens a MainActivity tab, an activity or a fragment. It waits for the asynchronous loads and
 * then asserts both the views and the server objects the app changed.
 */
package com.torteren.secondmoveliveproject.activity.circle;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.fragment.circle.CircleFragment;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.group.GroupJoinActivity;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;
import com.torteren.secondmoveliveproject.fragment.circle.JoinedCircleFragment;
import com.torteren.secondmoveliveproject.fragment.circle.CircleRecommendFragment;
import com.torteren.secondmoveliveproject.fragment.circle.DynamicListFragment;
import com.torteren.secondmoveliveproject.fragment.circle.OwnedCircleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Circles;
import appserver.Dynamics;
import appserver.Groups;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * Adds the circle to the server's list without any request. The shortId is "88" + id, e.g.
     * 1303 gives "881303", the form tests type into search. The owner is added as the first
     * member.
     */
    static Circles.Circle circle(AppServer server, Users.User owner, int id, String name) {
        Circles.Circle circle = new Circles.Circle();
        circle.id = id;
        circle.shortId = "88" + id;
        circle.ownerId = owner.id;
        circle.minGroupName = name;
        circle.members.add(owner.id);
        server.circles.circles.add(circle);
        return circle;
    }

    /** A post published into the circle, as the publish screen sends it; returns its id. */
    static int post(Users.User author, Circles.Circle circle, String text, int imageType, String image) throws Exception {
        // The circle id goes in the "lon" parameter, and "seconds" is fixed at 8, which the voice
        // post's detail later shows as "8s". The result is the new post's id from data.id.
        return AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, author.token, "message", text, "imageType", String.valueOf(imageType),
                "image", image, "seconds", "8", "lon", String.valueOf(circle.id)).getAsJsonObject("data").get("id").getAsInt();
    }

    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Without measure and layout the RecyclerView has no child views. getChildCount then
        // counts the rows laid out in 1080×1920, not the adapter items, which is why some checks
        // use getItemCount instead.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks the item of the list dialog now showing. */
    static void pick(String item) {
        // Goes from the dialog's list to its root and then back through list(), so the rows are
        // laid out before they are read. An unknown label fails the test instead of returning
        // quietly.
        RecyclerView items = list(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list).getRootView(), R.id.rv_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.equals(text(items.getChildAt(i), R.id.tv_title))) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The row of the list whose text view shows the text, or null. */
    static View item(RecyclerView list, int id, String text) {
        // Returns the first matching row; callers use the null result to assert that a row is
        // absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), id))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View page(CircleFragment tab, Class<? extends Fragment> type) {
        // Searches only the tab's child fragments; a page that has not been created yet makes the
        // lookup fail.
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** The circles tab of the main screen, as the user opens it. */
    private static CircleFragment tab(MainActivity main) {
        CircleFragment tab = new CircleFragment();
        // commitNow attaches the tab synchronously, and the following idle runs the work it posted
        // while creating its child pages.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    static Groups.Group group(AppServer server, Users.User owner, int id, String name) {
        // Mirrors circle() for groups, including the "88" + id shortId and the owner as the first
        // member.
        Groups.Group group = new Groups.Group();
        group.id = id;
        group.shortId = "88" + id;
        group.ownerId = owner.id;
        group.minGroupName = name;
        group.members.add(owner.id);
        server.groups.groups.add(group);
        return group;
    }

    /** The app's target of an intent that may name an alias, such as TUICore's GroupChatActivity. */
    static String target(Activity activity, Intent intent) throws Exception {
        // Reads the targetActivity the manifest gives the component, so an intent naming an
        // activity alias can be compared with the class the app runs.
        return activity.getPackageManager().getActivityInfo(intent.getComponent(), 0).targetActivity;
    }

    @Test
    public void theCirclesTabListsPostsAndCirclesAndOpensHomeJoinOrCreate() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813000001", 2, "小雨");
        Users.User me = AppTest.account("13813000002", 1, "阿杰");
        AppTest.loginAs(me);
        // photo and tea each end with four members, the owner plus three accounts made in the
        // loop; books has two, the owner and the logged-in user.
        Circles.Circle photo = circle(server, owner, 1301, "摄影圈");
        // the recommendations put the circles with most members first
        Circles.Circle tea = circle(server, owner, 1311, "茶艺社");
        // tea has isMoney 2, so its row hides free_tag while photo's shows it.
        tea.isMoney = 2;
        for (int i = 3; i <= 5; i++) {
            int id = AppTest.account("1381300000" + i, 1, "路人" + i).id;
            photo.members.add(id);
            tea.members.add(id);
        }
        Circles.Circle books = circle(server, owner, 1302, "读书会");
        books.members.add(me.id);
        int shot = post(owner, photo, "今天拍的海", 0, "");
        // A single comment, so the feed row's comment count reads "1".
        AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_COMMENT_ADD, owner.token, "id", String.valueOf(shot), "content", "真好看");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CircleFragment tab = tab(main);

        View feed = page(tab, DynamicListFragment.class);
        waitFor(() -> item(list(feed, R.id.rv_dynamic), R.id.tv_content, "今天拍的海") != null);
        assertEquals("#摄影圈", text(item(list(feed, R.id.rv_dynamic), R.id.tv_content, "今天拍的海"), R.id.tv_circle));
        assertEquals("1", text(item(list(feed, R.id.rv_dynamic), R.id.tv_content, "今天拍的海"), R.id.tv_comment_count));

        View recommend = page(tab, CircleRecommendFragment.class);
        waitFor(() -> item(list(recommend, R.id.recycler_view), R.id.tv_title, "摄影圈") != null);
        // books, which the logged-in user has joined, never appears among the recommendations.
        assertEquals(null, item(list(recommend, R.id.recycler_view), R.id.tv_title, "读书会"));
        waitFor(() -> item(list(recommend, R.id.recycler_view), R.id.tv_title, "茶艺社") != null);
        assertEquals(View.VISIBLE, item(list(recommend, R.id.recycler_view), R.id.tv_title, "摄影圈").findViewById(R.id.free_tag).getVisibility());
        assertEquals(View.GONE, item(list(recommend, R.id.recycler_view), R.id.tv_title, "茶艺社").findViewById(R.id.free_tag).getVisibility());
        item(list(recommend, R.id.recycler_view), R.id.tv_title, "摄影圈").performClick();
        // A tap on a recommended circle opens the join screen with the circle's numeric id as a
        // string.
        Intent join = nextStarted(main);
        assertEquals(CircleJoinActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("1301", join.getStringExtra("circle_id"));

        View joined = page(tab, JoinedCircleFragment.class);
        // The page shows its create row alone until its list arrives.
        waitFor(() -> item(list(joined, R.id.recycler_view), R.id.tv_title, "读书会") != null);
        assertEquals("读书会", text(list(joined, R.id.recycler_view).getChildAt(0), R.id.tv_title));
        list(joined, R.id.recycler_view).getChildAt(0).performClick();
        assertEquals(CircleDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        View owned = page(tab, OwnedCircleFragment.class);
        // The user owns no circle, so the single adapter item is the row that holds the create
        // button.
        waitFor(() -> list(owned, R.id.recycler_view).getAdapter().getItemCount() == 1);
        // 创建圈子 asks an uncertified user for the owner certification first.
        list(owned, R.id.recycler_view).getChildAt(0).findViewById(R.id.btn_create).performClick();
        assertEquals(CircleMasterAuthenticationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        MinePersonalBean cached = UserInfoHelper.getUserInfo(main);
        // Only the locally cached user info is changed; the create button reads that cache, and
        // the second tap now opens the create screen.
        cached.getData().setIsSettled(1);
        UserInfoHelper.saveUserInfo(main, cached);
        list(owned, R.id.recycler_view).getChildAt(0).findViewById(R.id.btn_create).performClick();
        assertEquals(CircleCreateActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        tab.getView().findViewById(R.id.tv_search).performClick();
        assertEquals(CircleSearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aFeedPageThatFailedToLoadComesWithTheNextLoadMore() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13813000061", 2, "小雨");
        AppTest.loginAs(me);
        Circles.Circle photo = circle(server, me, 1361, "摄影圈");
        // 11 posts and a page size of 10 make the first page 10 rows; the page-2 call gives
        // `second`, which is 1 here.
        for (int i = 0; i < 11; i++) {
            post(me, photo, "第" + i + "张", 0, "");
        }
        int second = AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_FEED, me.token, "page", "2", "pageSize", "10").getAsJsonArray("data").size();
        View feed = page(tab(Robolectric.buildActivity(MainActivity.class).setup().get()), DynamicListFragment.class);
        RecyclerView rows = feed.findViewById(R.id.rv_dynamic);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);

        com.scwang.smart.refresh.layout.SmartRefreshLayout more = feed.findViewById(R.id.refresh_layout);
        AppTest.loadMoreAfterAFailedPage(BaseNetWorkAllApi.APP_CIRCLE_FEED, more);
        // The page whose load failed is loaded on the next load-more and not skipped, so the total
        // reaches 10 + second, here 11.
        waitFor(() -> rows.getAdapter().getItemCount() == 10 + second);
    }

    @Test
    public void aCirclePageWhoseViewIsMadeAgainStillShows() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13813000071", 1, "阿杰"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each of the six page fragments is added, detached and re-attached in turn, and after
        // re-attachment its view must again be attached to the window.
        for (Fragment page : new Fragment[]{new DynamicListFragment(), new CircleRecommendFragment(), new JoinedCircleFragment(), new OwnedCircleFragment(),
                new com.torteren.secondmoveliveproject.fragment.circle.CircleJoinFragment(), new com.torteren.secondmoveliveproject.fragment.circle.CircleListFragment()}) {
            main.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, page).commitNow();
            // A pager's page off screen loses its view and gets a new one on the same fragment.
            main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            assertTrue(page.getView().isAttachedToWindow());
        }
    }

    @Test
    public void searchFindsACircleByItsIdAUserByNickAndShowsTheEmptyMessage() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813000011", 2, "晚风");
        Users.User me = AppTest.account("13813000012", 1, "阿杰");
        AppTest.loginAs(me);
        circle(server, owner, 1303, "登山队");

        CircleSearchActivity activity = Robolectric.buildActivity(CircleSearchActivity.class).setup().get();
        View empty = activity.findViewById(R.id.empty_view);
        // 881303 is the shortId of circle 1303, so the search matches by shortId.
        type(activity, R.id.et_search, "881303");
        tap(activity, R.id.tv_search);
        waitFor(() -> list(activity.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 1);
        assertEquals("登山队", text(list(activity.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0), R.id.tv_title));
        assertEquals(View.GONE, empty.getVisibility());

        type(activity, R.id.et_search, "没有这个");
        tap(activity, R.id.tv_search);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // A search with no results clears the list and shows the empty view along with its text.
        assertEquals(0, list(activity.getWindow().getDecorView(), R.id.recycler_view).getChildCount());
        assertTrue(shown(empty, "暂无数据"));

        type(activity, R.id.et_search, "晚风");
        tap(activity, R.id.tv_search);
        // A nickname match opens the user's profile at once instead of listing a row, passing the
        // user id and "other".
        Intent profile = nextStarted(activity);
        assertEquals(PersonalDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(owner.id), profile.getStringExtra("userid"));
        assertEquals("other", profile.getStringExtra("isSelfOrOther"));
    }

    @Test
    public void searchShowsEachResultsOwnJoinStateAndFindsGroupsByIdOrName() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813000061", 2, "晚风");
        Users.User me = AppTest.account("13813000062", 1, "阿杰");
        AppTest.loginAs(me);
        circle(server, owner, 1312, "骑行队");
        circle(server, owner, 1313, "钓鱼会").members.add(me.id);
        group(server, owner, 1314, "山顶小店");
        group(server, owner, 1315, "湖边小店").members.add(me.id);

        CircleSearchActivity activity = Robolectric.buildActivity(CircleSearchActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Each entry gives the query, the title expected in the results, and the join status
        // expected in the first row. The entries cover a circle by name, a circle by shortId, a
        // group by shortId and a group by part of its name.
        String[][] searches = {{"骑行队", "骑行队", "未加入"}, {"881313", "钓鱼会", "已加入"}, {"881314", "山顶小店", "未加入"},
                {"湖边小", "湖边小店", "已加入"}};
        for (String[] search : searches) {
            type(activity, R.id.et_search, search[0]);
            tap(activity, R.id.tv_search);
            waitFor(() -> item(list(root, R.id.recycler_view), R.id.tv_title, search[1]) != null);
            assertEquals(search[2], text(list(root, R.id.recycler_view).getChildAt(0), R.id.tv_status));
        }
        // After the last search the first row is the joined group 1315; opening it starts the chat
        // with the group's id, not its shortId.
        list(root, R.id.recycler_view).getChildAt(0).performClick();
        Intent chat = nextStarted(activity);
        assertEquals(ChatActivity.class.getName(), target(activity, chat));
        assertEquals("1315", chat.getStringExtra("chatId"));

        type(activity, R.id.et_search, "881314");
        tap(activity, R.id.tv_search);
        waitFor(() -> item(list(root, R.id.recycler_view), R.id.tv_title, "山顶小店") != null);
        list(root, R.id.recycler_view).getChildAt(0).performClick();
        Intent join = nextStarted(activity);
        assertEquals(GroupJoinActivity.class.getName(), join.getComponent().getClassName());
        // An unjoined group opens the join screen, which here gets the shortId "881314" in
        // circle_id.
        assertEquals("881314", join.getStringExtra("circle_id"));
    }

    @Test
    public void theJoinedPageDropsAQuitCircleAndOpensAJoinedGroupInItsChat() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813000063", 2, "小雨");
        Users.User me = AppTest.account("13813000064", 1, "阿杰");
        AppTest.loginAs(me);
        Circles.Circle books = circle(server, owner, 1316, "诗社");
        books.members.add(me.id);
        group(server, owner, 1317, "海边小店").members.add(me.id);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View joined = page(tab(main), JoinedCircleFragment.class);
        waitFor(() -> item(list(joined, R.id.recycler_view), R.id.tv_title, "海边小店") != null);
        item(list(joined, R.id.recycler_view), R.id.tv_title, "海边小店").performClick();
        Intent chat = nextStarted(main);
        // A joined group on the joined page opens its chat too, with its id 1317 as chatId.
        assertEquals(ChatActivity.class.getName(), target(main, chat));
        assertEquals("1317", chat.getStringExtra("chatId"));

        CircleBean bean = new Gson().fromJson(AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_DETAIL, me.token, "circleId", "1316")
                .get("data"), CircleBean.class);
        CircleDetailSettingActivity settings = Robolectric.buildActivity(CircleDetailSettingActivity.class,
                new Intent().putExtra("data", bean)).setup().get();
        // The settings menu's action quits circle 1316; the settings screen finishes once the
        // server accepts.
        tap(settings, R.id.iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        waitFor(settings::isFinishing);
        // The joined page drops the quit circle without the test reloading it, and the count of 2
        // shows that only that row went.
        waitFor(() -> item(list(joined, R.id.recycler_view), R.id.tv_title, "诗社") == null);
        assertEquals(2, list(joined, R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void theMembersShowWithTheirRolesAndARowOpensTheProfile() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813000065", 2, "小雨");
        Users.User admin = AppTest.account("13813000066", 1, "阿杰");
        Users.User member = AppTest.account("13813000067", 1, "大伟");
        AppTest.loginAs(admin);
        Circles.Circle circle = circle(server, owner, 1318, "夜读");
        circle.members.add(admin.id);
        circle.members.add(member.id);
        // Role 4 in the circle's roles map gives the admin label. The owner's label follows from
        // ownerId, and a member with no role entry gets the plain member label.
        circle.roles.put(admin.id, 4);
        CircleBean bean = new Gson().fromJson(AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_DETAIL, admin.token, "circleId", "1318")
                .get("data"), CircleBean.class);

        CircleMemberActivity activity = Robolectric.buildActivity(CircleMemberActivity.class, new Intent().putExtra("data", bean)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Three rows: the owner, the admin and the member.
        waitFor(() -> list(root, R.id.recycler_view).getChildCount() == 3);
        assertEquals("圈主", text(item(list(root, R.id.recycler_view), R.id.tv_nick, "小雨"), R.id.tv_role));
        assertEquals("管理", text(item(list(root, R.id.recycler_view), R.id.tv_nick, "阿杰"), R.id.tv_role));
        assertEquals("成员", text(item(list(root, R.id.recycler_view), R.id.tv_nick, "大伟"), R.id.tv_role));
        item(list(root, R.id.recycler_view), R.id.tv_nick, "大伟").performClick();
        Intent profile = nextStarted(activity);
        assertEquals(PersonalDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(member.id), profile.getStringExtra("userid"));
    }

    private static boolean shown(View root, String text) {
        // A TextView whose text matches decides its branch by its own visibility. A matching view
        // that is not visible gives false for that branch, and the search goes on through the rest
        // of the tree.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.getVisibility() == View.VISIBLE;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shown(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aFreeCircleIsJoinedAtOnceAndAPaidOneStaysUnjoinedWhenThePaymentDoesNotComplete() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813000021", 2, "小雨");
        Users.User me = AppTest.account("13813000022", 1, "阿杰");
        AppTest.loginAs(me);
        Circles.Circle free = circle(server, owner, 1304, "跑步团");
        Circles.Circle paid = circle(server, owner, 1305, "投资圈");
        paid.isMoney = 2;
        paid.moneyNum = "30";

        CircleJoinActivity join = Robolectric.buildActivity(CircleJoinActivity.class, new Intent().putExtra("circle_id", "1304")).setup().get();
        waitFor(() -> "跑步团".equals(text(join.getWindow().getDecorView(), R.id.tv_title)));
        // A free circle joins at once: the user is added to members and the circle's home opens
        // with the same circle_id.
        tap(join, R.id.tv_save);
        Intent home = nextStarted(join);
        assertTrue(free.members.contains(me.id));
        assertEquals(CircleDetailActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1304", home.getStringExtra("circle_id"));

        CircleJoinActivity pay = Robolectric.buildActivity(CircleJoinActivity.class, new Intent().putExtra("circle_id", "1305")).setup().get();
        // The price label shows moneyNum "30" as stored.
        waitFor(() -> "30".equals(text(pay.getWindow().getDecorView(), R.id.tv_price)));
        assertEquals("一个月会员", text(pay.getWindow().getDecorView(), R.id.tv_cycle));
        tap(pay, R.id.tv_save);
        // The payment cannot complete, but the server records a "join" order for this user with
        // paidAt 0. The user does not become a member and no activity is started.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Circles.Order order = server.circles.orders.get(server.circles.orders.size() - 1);
        assertEquals("join", order.kind);
        assertEquals(1305, order.circleId);
        assertEquals(me.id, order.userId);
        assertEquals("30", order.money.toPlainString());
        assertEquals(0, order.paidAt);
        assertFalse(paid.members.contains(me.id));
        assertTrue(shadowOf(pay).peekNextStartedActivity() == null);
    }

    private static Circles.Circle cafe(AppServer server, Users.User owner, Users.User member, int id) {
        Circles.Circle circle = circle(server, owner, id, "咖啡馆");
        // The comma-separated trendsLabel becomes the home's two tabs, "日常" first.
        circle.trendsLabel = "日常,晒图";
        circle.isLookWechat = 1;
        circle.wechatNum = "wx_coffee";
        circle.noticeTitle = "欢迎";
        circle.noticeContent = "请友善发言";
        circle.members.add(member.id);
        // The unlock price is looked up by the owner's id and appears in the unlock dialog as 20.
        server.circles.wechatPrices.put(owner.id, "20");
        return circle;
    }

    private static CircleDetailActivity home(Circles.Circle circle) {
        CircleDetailActivity activity = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("circle_id", String.valueOf(circle.id))).setup().get();
        // Every caller has published exactly two posts, so two rows mean the home has loaded its
        // list.
        waitFor(() -> list(activity.getWindow().getDecorView(), R.id.rv_dynamic).getChildCount() == 2);
        return activity;
    }

    private static View row(Activity activity, int index) {
        // Looked up and laid out again on every call, so a redrawn list still gives its current
        // row.
        return list(activity.getWindow().getDecorView(), R.id.rv_dynamic).getChildAt(index);
    }

    @Test
    public void theCircleHomeShowsItsHeaderTabsOnlineUsersAndPostsAndMembersLikeBuyAndUnlock() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813000031", 2, "小雨");
        Users.User me = AppTest.account("13813000032", 1, "阿杰");
        AppTest.loginAs(me);
        Circles.Circle circle = cafe(server, owner, me, 1306);
        int latte = post(owner, circle, "拿铁拉花", 1, "http://127.0.0.1:9/latte.png");
        // The posts show newest first, so lesson is row 0 and latte is row 1.
        int lesson = post(owner, circle, "付费教程", 1, "http://127.0.0.1:9/1.png,http://127.0.0.1:9/2.png");
        server.circles.trend(lesson).isMoney = 1;
        server.circles.trend(lesson).moneyNum = "6";
        server.circles.trend(lesson).previewNum = 1;

        CircleDetailActivity activity = home(circle);
        View root = activity.getWindow().getDecorView();
        assertEquals("咖啡馆", text(root, R.id.tv_title));
        assertEquals("ID: 881306", text(root, R.id.tv_id));
        assertEquals(2, list(root, R.id.rv_tab).getChildCount());
        assertEquals("日常", text(list(root, R.id.rv_tab).getChildAt(0), R.id.tv_tab));
        waitFor(() -> list(root, R.id.rv_online).getChildCount() == 2);
        assertEquals("付费教程", text(row(activity, 0), R.id.tv_content));
        assertEquals("拿铁拉花", text(row(activity, 1), R.id.tv_content));

        // The notice dialog opens for a member who has not read it; confirming it records the user
        // in noticeRead on the server.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("欢迎", text(notice.findViewById(R.id.tv_title).getRootView(), R.id.tv_title));
        notice.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> circle.noticeRead.contains(me.id));

        row(activity, 1).findViewById(R.id.ll_like).performClick();
        waitFor(() -> "1".equals(text(row(activity, 1), R.id.tv_like_count)));
        // The like reaches the server's post as well as the row's count.
        assertTrue(server.dynamics.posts.stream().anyMatch(p -> p.id == latte && p.likes().contains(me.id)));

        row(activity, 1).findViewById(R.id.iv_more).performClick();
        // A member opening the menu on the owner's post gets one item; picking delete is refused
        // and the post stays.
        assertEquals(1, list(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list).getRootView(), R.id.rv_list).getChildCount());
        pick("删除");
        waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.dynamics.posts.stream().anyMatch(p -> p.id == latte));

        // The buy label is built from moneyNum 6 of the trend record.
        assertEquals("付费查看 ¥6", text(row(activity, 0), R.id.tv_buy));
        row(activity, 0).findViewById(R.id.tv_buy).performClick();
        pick("支付宝");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed payment still leaves a "trend" order for lesson with paidAt 0.
        Circles.Order order = server.circles.orders.get(server.circles.orders.size() - 1);
        assertEquals("trend", order.kind);
        assertEquals(lesson, order.postId);
        assertEquals(0, order.paidAt);

        tap(activity, R.id.btn_wechat);
        // The wait checks that the dialog's content view exists before reading it, because the
        // wechat price arrives from the server before the dialog opens.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && "查看微信需要20元，立刻解锁".equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content).getRootView(), R.id.tv_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        pick("微信");
        // The WeChat app is not installed under Robolectric, so the pay step ends with that toast,
        // but a "wechat" order of 20 is already on the server.
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        order = server.circles.orders.get(server.circles.orders.size() - 1);
        assertEquals("wechat", order.kind);
        assertEquals("20", order.money.toPlainString());
    }

    @Test
    public void theOwnerPinsAndDeletesPostsAndTheNoticeIsNotShownToTheOwner() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813000033", 2, "小雨");
        Users.User member = AppTest.account("13813000034", 1, "阿杰");
        AppTest.loginAs(owner);
        Circles.Circle circle = cafe(server, owner, member, 1308);
        int older = post(member, circle, "第一帖", 0, "");
        int newer = post(member, circle, "第二帖", 0, "");

        CircleDetailActivity activity = home(circle);
        // The owner opens the home with a notice set, yet no dialog with a confirm button is
        // showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        // Newest first puts older at row 1; once pinned, its isTop becomes 2 and it moves to row 0
        // with the top marker.
        row(activity, 1).findViewById(R.id.iv_more).performClick();
        pick("置顶");
        waitFor(() -> server.circles.trend(older).isTop == 2);
        waitFor(() -> "第一帖".equals(text(row(activity, 0), R.id.tv_content)));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.tv_top).getVisibility());

        // After the pin, row 1 is newer; deleting it removes it from the server and leaves one
        // row.
        row(activity, 1).findViewById(R.id.iv_more).performClick();
        pick("删除");
        waitFor(() -> server.dynamics.posts.stream().noneMatch(p -> p.id == newer));
        waitFor(() -> list(activity.getWindow().getDecorView(), R.id.rv_dynamic).getChildCount() == 1);
    }

    @Test
    public void aPostShowsItsPhotosCountsTheBrowseAndTakesCommentsImageRepliesAndLikes() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13813000041", 2, "小雨");
        Users.User me = AppTest.account("13813000042", 1, "阿杰");
        AppTest.loginAs(me);
        Circles.Circle circle = circle(server, owner, 1307, "花艺");
        circle.members.add(me.id);
        int photos = post(owner, circle, "新插的花", 1, "http://127.0.0.1:9/f1.png,http://127.0.0.1:9/f2.png");
        CircleDynamicBean bean = new Gson().fromJson(AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_TREND_DETAIL, me.token,
                "trendsId", String.valueOf(photos)).get("data"), CircleDynamicBean.class);

        CircleDynamicDetailActivity activity = Robolectric.buildActivity(CircleDynamicDetailActivity.class, new Intent()
                .putExtra("dynamic_data", bean).putExtra("dynamic_position", 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("新插的花", text(root, R.id.tv_content));
        assertEquals(2, list(root, R.id.rv_photo).getChildCount());
        // Opening the detail counts one browse on the server's trend record.
        waitFor(() -> server.circles.trend(photos).browse == 1);

        tap(activity, R.id.ll_comment);
        Dialog comment = ShadowDialog.getLatestDialog();
        ((TextView) comment.findViewById(R.id.et_content)).setText("好看");
        comment.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> list(root, R.id.rv_comment).getChildCount() == 1);
        assertEquals("好看", text(list(root, R.id.rv_comment).getChildAt(0), R.id.tv_content));
        Dynamics.Comment first = server.dynamics.comments.get(server.dynamics.comments.size() - 1);
        assertEquals(me.id, first.userid);

        // A tap on the comment opens the reply dialog; picking an image sends the reply without a
        // submit tap, which gives the second row.
        list(root, R.id.rv_comment).getChildAt(0).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        AppTest.freshPickerTap();
        reply.findViewById(R.id.btn_select_image).performClick();
        AppTest.pickImages(1);
        waitFor(() -> list(root, R.id.rv_comment).getChildCount() == 2);
        Dynamics.Comment answer = server.dynamics.comments.get(server.dynamics.comments.size() - 1);
        // The reply points at the first comment by its id, and its row's text starts with the
        // replied user's nick.
        assertEquals(first.id, answer.replyTo);
        assertTrue(answer.image.startsWith("http://"));
        assertEquals("回复阿杰：", text(list(root, R.id.rv_comment).getChildAt(1), R.id.tv_content));

        list(root, R.id.rv_comment).getChildAt(0).findViewById(R.id.iv_like).performClick();
        // first is the server's own comment object, so the wait sees the like as soon as it is
        // recorded.
        waitFor(() -> first.likes.contains(me.id));

        // imageType 3 makes a voice post: the voice bar is shown with the 8 seconds that post()
        // sends, and the photo frame is hidden.
        int voice = post(owner, circle, "晚安曲", 3, "http://127.0.0.1:9/night.mp3");
        CircleDynamicBean song = new Gson().fromJson(AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_TREND_DETAIL, me.token,
                "trendsId", String.valueOf(voice)).get("data"), CircleDynamicBean.class);
        CircleDynamicDetailActivity player = Robolectric.buildActivity(CircleDynamicDetailActivity.class, new Intent()
                .putExtra("dynamic_data", song)).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_voice).getVisibility());
        assertEquals("8s", text(player.getWindow().getDecorView(), R.id.tv_voice_time));
        assertEquals(View.GONE, player.findViewById(R.id.fl_photo).getVisibility());

        // imageType 2 makes a video post; with its content cleared, the text can only come from
        // the detail request the screen makes itself.
        int clip = post(owner, circle, "插花", 2, "http://127.0.0.1:9/flower.mp4");
        CircleDynamicBean handed = new Gson().fromJson(AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_TREND_DETAIL, me.token, "trendsId",
                String.valueOf(clip)).get("data"), CircleDynamicBean.class);
        // Handed an older copy without its text; the like waits for the post's own detail, which redraws it too.
        handed.setContent(null);
        CircleDynamicDetailActivity film = Robolectric.buildActivity(CircleDynamicDetailActivity.class, new Intent().putExtra("dynamic_data", handed)).setup().get();
        waitFor(() -> "插花".equals(text(film.getWindow().getDecorView(), R.id.tv_content)));
        View cover = film.findViewById(R.id.thumb);
        // A like redraws the post but keeps the video's player and its controls.
        tap(film, R.id.ll_like);
        waitFor(() -> "1".equals(text(film.getWindow().getDecorView(), R.id.tv_like_count)));
        // The same thumb view after the like shows that the redraw kept the existing player and
        // did not build a new one.
        assertSame(cover, film.findViewById(R.id.thumb));
    }
}
