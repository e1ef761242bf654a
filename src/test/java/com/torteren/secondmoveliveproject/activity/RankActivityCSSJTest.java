/*
 * Tests the gift ranking page, RankActivityCSSJ. One user sends different gifts to two others
 * through the server, then the test checks that the recipients are ordered by the charm they
 * received and that tapping a row opens that user's profile. Because the server is shared, other
 * ranked users may also appear, so rows are found by nickname rather than by position.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class RankActivityCSSJTest {

    @Test
    public void ranksUsersByTheDiamondsOfGiftsReceivedAndARowOpensTheProfile() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800020401", 1, "阿杰");
        // The sender needs enough diamonds for both gifts, or the server would refuse them.
        me.diamonds = "200";
        AppTest.loginAs(me);
        Users.User rich = AppTest.account("13800020402", 2, "跑车姐");
        Users.User sweet = AppTest.account("13800020403", 2, "糖果妹");
        // Five of gift 2 give her a charm of 5, and one of gift 3 gives the other recipient 100,
        // as the assertions below show: 1 per unit of gift 2 against 100 for gift 3.
        AppTest.call(BaseNetWorkAllApi.APP_SEND_GIFT, me.token, "toUserId", String.valueOf(sweet.id), "giftId", "2", "num", "5");
        AppTest.call(BaseNetWorkAllApi.APP_SEND_GIFT, me.token, "toUserId", String.valueOf(rich.id), "giftId", "3", "num", "1");

        RankActivityCSSJ activity = Robolectric.buildActivity(RankActivityCSSJ.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // At least two rows are expected, since users from other tests may also rank.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        // A tall layout lets every row be created, so the loop can scan all children.
        list.layout(0, 0, 1080, 5000);
        int richRow = -1;
        int sweetRow = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            String nick = ((TextView) list.getChildAt(i).findViewById(R.id.tv_nick)).getText().toString();
            // The nickname view can hold text ahead of the name, so only the ending is matched; a
            // row found later overwrites the index.
            richRow = nick.endsWith("跑车姐") ? i : richRow;
            sweetRow = nick.endsWith("糖果妹") ? i : sweetRow;
        }
        // Her 100 charm must rank above the other recipient's 5.
        assertTrue(richRow >= 0 && richRow < sweetRow);
        View row = list.getChildAt(richRow);
        assertEquals("魅力值 100", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("魅力值 5", ((TextView) list.getChildAt(sweetRow).findViewById(R.id.tv_info)).getText().toString());
        row.performClick();
        Intent profile = nextStarted(activity);
        assertEquals(PersonalDetailsActivityCSSJ.class.getName(), profile.getComponent().getClassName());
        // The row click opens the newer profile page with the user's id as a string in "userid".
        assertEquals(String.valueOf(rich.id), profile.getStringExtra("userid"));
    }
}
