/*
 * Covers the messages tab of MainActivity and the screens its entries open, against accounts, IM
 * messages, notices, gifts and follows seeded through AppTest and AppServer. Small helpers select
 * the tab, lay out lists so their rows exist, read text and make one user follow another. Each
 * test waits for asynchronous loads with waitFor, then checks row contents. Entries are judged by
 * the next started intent, and some intents are replayed into real activities to check what those
 * activities list.
 */
package com.torteren.secondmoveliveproject.fragment;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.InteractionListActivity;
import com.torteren.secondmoveliveproject.activity.LinkmanActivity;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.NoticeListActivity;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import appserver.Users;

/** The messages tab: IM conversations, notices, intimacy, its entries; the contacts it opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /**
     * Finds the list and forces a measure and a layout at 1080x1920, so its rows exist as child
     * views. Callers first wait for the adapter's item count, or the list may still have no rows.
     */
    private static RecyclerView list(View parent, int id) {
        RecyclerView list = parent.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The main screen with its third tab, the messages, chosen. */
    private static MainActivity messagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_main)).getTabAt(2).select();
        waitFor(() -> main.findViewById(R.id.conversation_layout) != null);
        return main;
    }

    private static String text(View view, int id) {
        // The id must name a TextView in the given view; a missing id makes this throw
        // NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void follow(Users.User from, Users.User to) throws Exception {
        // leixing 1 makes from follow to. The followed user then counts from as a fan, as the fans
        // and followers checks below rely on.
        AppTest.call(BaseNetWorkAllApi.APP_appguanzhuandfensi, from.token, "userid", String.valueOf(to.id), "leixing", "1");
    }

    @Test
    public void theMessagesTabShowsTheImConversationsOpensOneAndClearsThem() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13815000101", 1, "阿杰");
        Users.User her = AppTest.account("13815000102", 2, "小雨");
        // The message is sent from her IM login before the app logs in as me, so it becomes an
        // incoming conversation for me; tengxuncode serves as the IM user id.
        V2TIMManager.getInstance().login(her.tengxuncode, "", null);
        V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
        profile.setNickname("小雨");
        // Her IM nickname is set so the conversation row can show it instead of a bare id.
        V2TIMManager.getInstance().setSelfInfo(profile, null);
        V2TIMManager.getInstance().sendC2CTextMessage("你好呀", me.tengxuncode, null);
        AppTest.loginAs(me);

        MainActivity main = messagesTab();
        ConversationLayout conversations = main.findViewById(R.id.conversation_layout);
        waitFor(() -> conversations.getChildCount() == 1);
        // A row reads as her nickname, a newline, then the last message text.
        assertEquals("小雨\n你好呀", ((TextView) conversations.getChildAt(0)).getText().toString());
        // iv_xiaoxiZW is hidden while a conversation exists and is shown again once the list is
        // cleared.
        assertEquals(View.GONE, main.findViewById(R.id.iv_xiaoxiZW).getVisibility());
        conversations.getChildAt(0).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat intent's component is an alias: its targetActivity, looked up in the package
        // manager, must be ChatActivity. The intent carries chatType 1 and her IM id as chatId.
        assertEquals(ChatActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(chat.getComponent(), 0).targetActivity);
        assertEquals(her.tengxuncode, chat.getStringExtra("chatId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));

        tap(main, R.id.rl_clearMessage);
        // Clearing asks for confirmation, and the list empties only after btn_confirm on that
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> conversations.getChildCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_xiaoxiZW).getVisibility());
    }

    @Test
    public void theMessagesTabShowsNoticesAndIntimacyAndItsEntriesOpenTheirScreens() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13815000111", 1, "阿杰");
        Users.User her = AppTest.account("13815000112", 2, "小雨");
        // This notice fills the tv_pingtai title and body once the tab loads.
        server.messages.notify(0, 2, "七夕活动", "送礼得双倍亲密度");
        // Ten diamonds let her send gift 1 to me. The intimacy row then reads 10, and the gift
        // becomes my one system notice.
        her.diamonds = "10";
        AppTest.call(BaseNetWorkAllApi.APP_SEND_GIFT, her.token, "toUserId", String.valueOf(me.id), "giftId", "1");
        // Following me makes her my single fan for the ll_mj_fans list.
        follow(her, me);
        AppTest.loginAs(me);

        MainActivity main = messagesTab();
        // android.R.id.content is the whole activity content, used to reach the tab's views
        // without a fragment reference.
        View tab = main.findViewById(android.R.id.content);
        waitFor(() -> text(tab, R.id.tv_pingtaiTitle).equals("七夕活动"));
        assertEquals("送礼得双倍亲密度", text(tab, R.id.tv_pingtaiHD));
        // The intimacy list is laid out only after user_linyout turns visible, so its first row
        // exists.
        waitFor(() -> main.findViewById(R.id.user_linyout).getVisibility() == View.VISIBLE);
        View intimate = list(tab, R.id.rv_intimacy).getChildAt(0);
        assertEquals("小雨", text(intimate, R.id.tv_nick));
        assertEquals("亲密度 10", text(intimate, R.id.tv_info));

        tap(main, R.id.rl_notification_system);
        Intent notices = nextStarted(main);
        assertEquals(NoticeListActivity.class.getName(), notices.getComponent().getClassName());
        // The intent is replayed into a real NoticeListActivity to check what it lists, not just
        // that it started.
        NoticeListActivity system = Robolectric.buildActivity(NoticeListActivity.class, notices).setup().get();
        RecyclerView systemList = system.findViewById(R.id.rv_list);
        waitFor(() -> systemList.getAdapter().getItemCount() == 1);
        assertEquals("收到礼物", ((TextView) list(system.findViewById(android.R.id.content), R.id.rv_list).getChildAt(0)
                .findViewById(android.R.id.text1)).getText().toString());

        tap(main, R.id.ll_mj_fans);
        Intent fans = nextStarted(main);
        // The three interaction entries differ by their type extra: ll_mj_fans 1, ll_mj_zan 2,
        // ll_tract 3. Only type 1 is replayed, and it must list her as a fan.
        assertEquals(1, fans.getIntExtra("type", 0));
        InteractionListActivity fansList = Robolectric.buildActivity(InteractionListActivity.class, fans).setup().get();
        RecyclerView fansRows = fansList.findViewById(R.id.rv_list);
        waitFor(() -> fansRows.getAdapter().getItemCount() == 1);
        assertEquals("小雨", text(list(fansList.findViewById(android.R.id.content), R.id.rv_list).getChildAt(0), R.id.tv_nick));
        tap(main, R.id.ll_mj_zan);
        assertEquals(2, nextStarted(main).getIntExtra("type", 0));
        tap(main, R.id.ll_tract);
        assertEquals(3, nextStarted(main).getIntExtra("type", 0));
        tap(main, R.id.iv_guanli);
        assertEquals(LinkmanActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theOtherMessagesTabsShowTheLatestSystemNoticeAndOpenCustomerService() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13815000131", 1, "阿杰");
        server.messages.notify(me.id, 1, "审核通过", "你的资料已通过审核");
        AppTest.loginAs(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MessageThreeFragment and its CS subclass go through the same checks. replace swaps the
        // previous one out of fl_container, so each loop works on one fragment.
        for (MessageThreeFragment tab : new MessageThreeFragment[]{new MessageThreeFragment(), new MessageThreeFragmentCS()}) {
            main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, tab).commitNow();
            // The notice made for my id shows as the latest system notice title.
            waitFor(() -> text(tab.requireView(), R.id.tv_systemTitle).equals("审核通过"));
            // ll_mj stays hidden on these tabs, unlike the interaction entries of the main
            // messages tab.
            assertEquals(View.GONE, tab.requireView().findViewById(R.id.ll_mj).getVisibility());
            tap(main, R.id.ll_service);
            Intent service = nextStarted(main);
            assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
            // Customer service opens WebViewActivity, with the title extra checked here.
            assertEquals("客服", service.getStringExtra("title"));
        }
    }

    @Test
    public void contactsListTheUsersIFollowAndMyFollowersAndOpenTheChat() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13815000121", 1, "阿杰");
        Users.User friend = AppTest.account("13815000122", 2, "小雨");
        Users.User fan = AppTest.account("13815000123", 2, "小雪");
        follow(me, friend);
        follow(fan, me);
        AppTest.loginAs(me);

        LinkmanActivity contacts = Robolectric.buildActivity(LinkmanActivity.class).setup().get();
        // The pages are found by the tags f0 (following) and f1 (followers). Waiting for f1 makes
        // sure both pages exist before their views are read.
        waitFor(() -> contacts.getSupportFragmentManager().findFragmentByTag("f1") != null);
        RecyclerView following = contacts.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.recycler_view);
        RecyclerView followers = contacts.getSupportFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.recycler_view);
        waitFor(() -> following.getAdapter().getItemCount() == 1 && followers.getAdapter().getItemCount() == 1);
        // The list helper is given the list's parent so it finds and lays out the same list, which
        // makes its rows exist.
        assertEquals("小雪", text(list((View) followers.getParent(), R.id.recycler_view).getChildAt(0), R.id.tv_nick));
        View row = list((View) following.getParent(), R.id.recycler_view).getChildAt(0);
        assertEquals("小雨", text(row, R.id.tv_nick));
        // Tapping the followed user starts a chat keyed by that user's IM id.
        row.performClick();
        Intent chat = nextStarted(contacts);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.tengxuncode, chat.getStringExtra("chatId"));
    }
}
