/*
 * Signs a woman in through SignRewardDialog with a seven-day reward list. It checks that the
 * result dialog shows the day's diamonds without a video row and that the balance rises by that
 * amount. A second sign-in the same day must only raise a toast and leave the balance unchanged.
 * It ends by showing SignResultDialog for a result with one free video and two chat coupons and
 * reading its coupon labels.
 */
package com.torteren.secondmoveliveproject.dialog;

import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.bean.SignBean;
import com.torteren.secondmoveliveproject.bean.SignInResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class SignRewardDialogTest {

    @Test
    public void signsInOnceADayAndShowsTheReward() throws Exception {
        Users.User me = AppTest.account("13800016051", 2, "小雨");
        AppTest.loginAs(me);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onDay 0 points at the first day, whose reward is 5 diamonds; the other six entries are
        // not reached in this test.
        SignBean.DataBean week = new Gson().fromJson("{\"onDay\":0,\"list\":[{\"diamond\":\"5\"},{\"diamond\":\"10\"},"
                + "{\"diamond\":\"15\"},{\"diamond\":\"20\"},{\"diamond\":\"25\"},{\"diamond\":\"30\"},{\"diamond\":\"50\"}]}", SignBean.DataBean.class);

        SignRewardDialog reward = new SignRewardDialog(host, week);
        reward.getDialog().show();
        reward.getDialog().findViewById(R.id.btn_sign_in).performClick();
        // The result dialog is found as the newest dialog that is not the reward dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != reward.getDialog());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("5钻石", ((TextView) result.findViewById(R.id.tv_diamond)).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.rl_video).getVisibility());
        assertFalse(reward.getDialog().isShowing());
        // The 5 diamonds of day one land in the user's balance.
        assertEquals("5", me.diamonds);

        SignRewardDialog again = new SignRewardDialog(host, week);
        again.getDialog().show();
        again.getDialog().findViewById(R.id.btn_sign_in).performClick();
        // The second sign-in on the same day is refused with this toast and adds nothing.
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", me.diamonds);

        Dialog coupons = new SignResultDialog(host, new Gson().fromJson("{\"freetime\":1,\"chatCoupons\":2}", SignInResultBean.class)).getDialog();
        coupons.show();
        // freetime 1 becomes the video coupon label and chatCoupons 2 the chat label, each written
        // as name*count.
        assertEquals("视频券*1", ((TextView) coupons.findViewById(R.id.tv_video)).getText().toString());
        assertEquals("聊天券*2", ((TextView) coupons.findViewById(R.id.tv_chat)).getText().toString());
    }
}
