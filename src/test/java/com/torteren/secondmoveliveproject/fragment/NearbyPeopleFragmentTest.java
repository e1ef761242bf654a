/*
 * Tests the nearby people fragment in MainActivity's fl_container, with its list mode set by the
 * list_type argument. A helper adds the fragment with that argument. Another waits for at least
 * two rows and lays the list out so the rows exist as views. The first test checks row order, the
 * profile and chat taps, and the one-key-hi bar in mode 4 against mode 1. The second test spends
 * the balance on a heart and checks that a short balance shows a recharge prompt instead of
 * sending.
 */
package com.torteren.secondmoveliveproject.fragment;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class NearbyPeopleFragmentTest {

    /**
     * The argument is set before the fragment is attached: mode 4 shows the one-key-hi bar and
     * mode 1 hides it.
     */
    private static NearbyPeopleFragment open(MainActivity host, int listType) {
        NearbyPeopleFragment fragment = new NearbyPeopleFragment();
        Bundle args = new Bundle();
        args.putInt("list_type", listType);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView rows(NearbyPeopleFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Waits for two rows, since both tests read the first and second child.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void listsTheOtherSexFromTheServerWithTheOneKeyHiBarForListType4() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800011401", 1, "阿杰"));
        // The two listed accounts share the third argument, which differs from mine, so both of
        // them appear.
        AppTest.account("13800011402", 2, "小雨");
        Users.User newest = AppTest.account("13800011403", 2, "晚晴");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();

        NearbyPeopleFragment hi = open(host, 4);
        assertEquals(View.VISIBLE, hi.requireView().findViewById(R.id.one_key_hi_layout).getVisibility());
        RecyclerView list = rows(hi);
        View row = list.getChildAt(0);
        // The newest account comes first, then the earlier one.
        assertEquals("晚晴", ((TextView) row.findViewById(R.id.tv_name_fj)).getText().toString());
        assertEquals("小雨", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name_fj)).getText().toString());

        row.performClick();
        Intent page = nextStarted(host);
        assertEquals(PersonalDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The profile is opened for the row's user in "other" mode, with the id passed as a
        // string.
        assertEquals(String.valueOf(newest.id), page.getStringExtra("userid"));
        assertEquals("other", page.getStringExtra("isSelfOrOther"));

        hi.requireView().findViewById(R.id.one_key_hi_edit).performClick();
        assertEquals(OneKeyHiEditActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        hi.requireView().findViewById(R.id.one_key_hi_button).performClick();
        // The one-key-hi button is checked only for showing a dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The mode-4 fragment is removed before the mode-1 one is added to the same container.
        host.getSupportFragmentManager().beginTransaction().remove(hi).commitNow();
        NearbyPeopleFragment plain = open(host, 1);
        assertEquals(View.GONE, plain.requireView().findViewById(R.id.one_key_hi_layout).getVisibility());
        // In mode 1, btn_action on the first row starts a chat with that user's IM id.
        rows(plain).getChildAt(0).findViewById(R.id.btn_action).performClick();
        Intent chat = nextStarted(host);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(newest.tengxuncode, chat.getStringExtra("chatId"));
    }

    @Test
    public void aHeartOnANearbyRowSendsTheGiftAndAShortBalanceAsksForARecharge() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800020601", 1, "阿杰");
        // Five diamonds cover exactly one heart: the first heart brings the balance to "0", so the
        // second must fail.
        me.diamonds = "5";
        AppTest.loginAs(me);
        Users.User first = AppTest.account("13800020602", 2, "小雨");
        Users.User newest = AppTest.account("13800020603", 2, "晚晴");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = rows(open(host, 4));

        // Called before each heart tap in this test.
        AppTest.freshPickerTap();
        list.getChildAt(0).findViewById(R.id.rlHeart).performClick();
        // beckons holds sender:receiver id pairs; row 0 is the newest account.
        waitFor(() -> server.profiles.beckons.contains(me.id + ":" + newest.id));
        assertEquals("0", me.diamonds);
        // The list is laid out again inside the wait so the rebound first row is read. A sent
        // heart turns tvChat visible on that row.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 2000);
            return list.getChildAt(0).findViewById(R.id.tvChat).getVisibility() == View.VISIBLE;
        });

        AppTest.freshPickerTap();
        list.getChildAt(1).findViewById(R.id.rlHeart).performClick();
        // With nothing left, the heart on row 1 shows the not-enough-diamonds dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的钻石余额不足，请充值后再试",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // After the refusal, the heart stays on the row and no beckon to the first account is
        // recorded.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.rlHeart).getVisibility());
        assertEquals(false, server.profiles.beckons.contains(me.id + ":" + first.id));
    }
}
