/*
 * Tests the VIP purchase screens: VipNewActivityCSSJ with its list of plans, and the two-tier
 * VipActivity. buy() taps a buy button and returns the pay-choice dialog, or null when a toast
 * refuses the purchase. payByAlipay() picks Alipay in that dialog, waits for the failure toast and
 * returns the one order the server added. The tests check the agreement checkbox and teenager-mode
 * refusals, the shown price, the order's plan id, and that the user is still not VIP afterwards.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Mine;
import appserver.Users;

/** Buying VIP: the plans from the server, the checks before paying, an order that is never paid. */
@RunWith(RobolectricTestRunner.class)
public class VipNewActivityCSSJTest {

    /** Taps the buy button and waits for the pay choice or a refusal. */
    private static Dialog buy(Activity activity, int button) {
        // Kept so that a dialog left over from before the tap is not returned as the pay choice.
        Dialog before = ShadowDialog.getLatestDialog();
        // Clears the last toast, so an earlier toast cannot end the wait below.
        ShadowToast.reset();
        tap(activity, button);
        waitFor(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.getTextOfLatestToast() != null);
        // null means the tap showed a toast and no new dialog.
        return ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null;
    }

    /** Pays by Alipay in the pay choice; the order is made on the server and comes back unpaid. */
    private static Mine.Order payByAlipay(AppServer server, Dialog choice) {
        // The new order is expected at this index, one past the orders that existed before.
        int orders = server.mine.orders.size();
        choice.findViewById(R.id.tv_ali_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order exists on the server even though the payment failed.
        assertEquals(orders + 1, server.mine.orders.size());
        return server.mine.orders.get(orders);
    }

    @Test
    public void listsThePlansAndBuyingLeavesTheUserNonVipWhenThePaymentFails() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800016011", 1, "阿杰");
        AppTest.loginAs(me);
        VipNewActivityCSSJ activity = Robolectric.buildActivity(VipNewActivityCSSJ.class).setup().get();

        RecyclerView plans = activity.findViewById(R.id.recyclerPrice);
        // The server offers three plans.
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 1000);
        // The second row is the quarterly plan.
        assertEquals("季度会员", ((TextView) plans.getChildAt(1).findViewById(R.id.tvTag)).getText().toString());
        assertEquals("您尚未开通VIP会员", ((TextView) activity.findViewById(R.id.tvVipStatus)).getText().toString());

        // The purchase is refused while the agreement checkbox is unticked.
        assertEquals(null, buy(activity, R.id.tvOpen));
        assertEquals("请先阅读并勾选充值协议", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.chckBox);
        // Changes the flag on the server record. The screen reads it when buy is tapped, and it is
        // set back to "0" afterwards.
        me.teenagers = "1";
        assertEquals(null, buy(activity, R.id.tvOpen));
        assertEquals("青少年模式下无法充值", ShadowToast.getTextOfLatestToast());
        me.teenagers = "0";

        // Selecting the second plan sets the price ￥75 and, in the order, plan id 2.
        plans.getChildAt(1).performClick();
        Dialog choice = buy(activity, R.id.tvOpen);
        assertEquals("￥75", ((TextView) choice.findViewById(R.id.tv_price)).getText().toString());
        Mine.Order order = payByAlipay(server, choice);
        assertEquals(2, order.planId);
        assertFalse(order.paid);
        // The failed payment leaves isVip at "0" on the server and the status text unchanged.
        assertEquals("0", me.vipMap.get("isVip"));
        assertEquals("您尚未开通VIP会员", ((TextView) activity.findViewById(R.id.tvVipStatus)).getText().toString());
    }

    @Test
    public void theTwoTierScreenBuysTheSeniorPlanTheSameWay() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800016012", 2, "小雨");
        AppTest.loginAs(me);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        TextView submit = activity.findViewById(R.id.tv_submit_price);
        // The label shows the default plan's price only once the plans have loaded.
        waitFor(() -> "￥30 立即开通".contentEquals(submit.getText()));

        tap(activity, R.id.chckBox);
        // Choosing the ll_gj tier shows the price row with 298. That tier's order carries plan id
        // 8.
        tap(activity, R.id.ll_gj);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_price).getVisibility());
        assertEquals("298", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        Dialog choice = buy(activity, R.id.tv_submit_price);
        Mine.Order order = payByAlipay(server, choice);
        assertEquals(8, order.planId);
        assertEquals("0", me.vipMap.get("isVip"));
    }
}
