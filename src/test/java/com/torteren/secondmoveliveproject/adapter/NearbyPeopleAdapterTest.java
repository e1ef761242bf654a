/*
 * Drives the nearby-people adapter with real server data. rows() logs a user in, lets MainActivity
 * finish loading, fetches the opposite sex's recommendation list and lays it out in a RecyclerView
 * whose listener only counts refreshes. The tests then tap a row's gift button, the heart on a
 * man's rows and the hi on a woman's. They check the server's beckon record, the user's diamond
 * balance and the row's chat button. A balance too small for a second gift must show the recharge
 * prompt and record no beckon.
 */
package com.torteren.secondmoveliveproject.adapter;

import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;
import appserver.Users;

/** The nearby rows' heart (a man's) and hi (a woman's): the beckoning gift and its recharge prompt. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPeopleAdapterTest {

    /** The other sex's users as the server lists them, in the adapter, laid out in a list. */
    private static RecyclerView rows(Users.User me, AtomicInteger refreshes) throws Exception {
        // Login comes before the activity is built, so the host and the request below run as this
        // user.
        AppTest.loginAs(me);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The host's home grid shows its loading dialog until its list arrives.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The gender asked for is the other one: a user with sex 1 requests "2", and anyone else
        // requests "1".
        List<NearbyPeopleBean.DataBean> people = new Gson().fromJson(AppTest.call(BaseNetWorkAllApi.APP_RECOMMENTLIST,
                me.token, "pageno", "1", "gender", me.sex == 1 ? "2" : "1"), NearbyPeopleBean.class).getData();
        NearbyPeopleAdapter adapter = new NearbyPeopleAdapter(people, host, me.id);
        // Voice and SVGA playback are ignored; refreshData only bumps the counter the caller
        // checks.
        adapter.setListener(new NearbyPeopleAdapter.NearbyPeopleListener() {
            public void playVoice(int position, ImageView icon, String url) {
            }

            public void playSvga(String url) {
            }

            public void refreshData() {
                refreshes.incrementAndGet();
            }
        });
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        list.measure(0, 0);
        // A 3000-pixel height lets several rows be created, so getChildAt(1) exists as well as
        // getChildAt(0).
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    @Test
    public void aHeartChargesTheGiftAndAShortBalanceShowsTheRechargePrompt() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800011301", 1, "阿杰");
        Users.User her = AppTest.account("13800011302", 2, "小雨");
        Users.User other = AppTest.account("13800011303", 2, "晚晴");
        // Five diamonds pay for exactly one gift here: the first heart takes the balance to 0, and
        // the second heart then cannot be paid.
        me.diamonds = "5";
        AtomicInteger refreshes = new AtomicInteger();
        RecyclerView list = rows(me, refreshes);
        // Newest herRow.
        View herRow = list.getChildAt(1);
        assertEquals("小雨", ((TextView) herRow.findViewById(R.id.tv_name_fj)).getText().toString());
        // A man's row keeps the hi button hidden; the woman's test below checks the mirror case,
        // where the heart is hidden.
        assertEquals(View.GONE, herRow.findViewById(R.id.ll_hi).getVisibility());

        AppTest.freshPickerTap();
        herRow.findViewById(R.id.rlHeart).performClick();
        // The chat button turning visible marks the gift as done, so the test waits for it before
        // reading the server state.
        waitFor(() -> herRow.findViewById(R.id.tvChat).getVisibility() == View.VISIBLE);
        // The server keys each beckon as "senderId:receiverId".
        assertTrue(server.profiles.beckons.contains(me.id + ":" + her.id));
        assertEquals("0", me.diamonds);
        // One successful gift calls refreshData exactly once.
        assertEquals(1, refreshes.get());

        AppTest.freshPickerTap();
        list.getChildAt(0).findViewById(R.id.rlHeart).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的钻石余额不足，请充值后再试",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // The refused gift leaves no beckon for the second woman.
        assertTrue(!server.profiles.beckons.contains(me.id + ":" + other.id));
    }

    @Test
    public void aWomansHiSendsTheGift() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800011311", 2, "小雨");
        Users.User him = AppTest.account("13800011312", 1, "阿杰");
        me.diamonds = "5";
        RecyclerView list = rows(me, new AtomicInteger());
        View row = list.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.rlHeart).getVisibility());

        row.findViewById(R.id.ll_hi).performClick();
        // The hi button disappears once the gift is sent, and the chat button takes its place.
        waitFor(() -> row.findViewById(R.id.ll_hi).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvChat).getVisibility());
        assertTrue(server.profiles.beckons.contains(me.id + ":" + him.id));
    }
}
