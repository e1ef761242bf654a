/*
 * Drives the couple list screen against the in-process test server. One account with diamonds
 * sends gift 1 to another account, the screen is started, and its rows are read once loading has
 * filled the adapter. The second test sends eleven gifts so the list runs past one page. It then
 * fails the next page once and checks that the retried load adds exactly the server's own second
 * page.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class CoupleListActivityTest {

    @Test
    public void listsTheCouplesTheCompanionGiftMade() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800001021", 1, "阿杰");
        // Gives the sender a balance for the gift sends below to draw on.
        me.diamonds = "30";
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800001022", 2, "小雨");
        AppTest.call(BaseNetWorkAllApi.APP_SEND_GIFT, me.token, "toUserId", String.valueOf(her.id), "giftId", "1");

        CoupleListActivity activity = Robolectric.buildActivity(CoupleListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out here makes the RecyclerView bind its rows now, so getChildAt(0)
        // returns the first couple row and its views can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("阿杰", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nick_left)).getText().toString());
        assertEquals("小雨", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nick_right)).getText().toString());
        assertEquals("10", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextLoadMore() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800001023", 1, "阿杰");
        me.diamonds = "200";
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800001024", 2, "小雨");
        for (int i = 0; i < 11; i++) {
            AppTest.call(BaseNetWorkAllApi.APP_SEND_GIFT, me.token, "toUserId", String.valueOf(her.id), "giftId", "1");
        }
        CoupleListActivity activity = Robolectric.buildActivity(CoupleListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Ten rows is taken as a full first page; the exact total checked at the end counts on it.
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // Asking the server for page 2 directly gives the number of rows the retried load must
        // add, so the test does not fix that count itself.
        int second = AppTest.call(BaseNetWorkAllApi.APP_COUPLE_LIST, me.token, "pageno", "2").getAsJsonArray("data").size();
        SmartRefreshLayout layout = activity.findViewById(R.id.refresh_layout);
        AppTest.loadMoreAfterAFailedPage(BaseNetWorkAllApi.APP_COUPLE_LIST, layout);
        // An exact total shows page 2 arrived once: a skipped page or a doubled load would give a
        // different count.
        waitFor(() -> list.getAdapter().getItemCount() == 10 + second);
    }
}
