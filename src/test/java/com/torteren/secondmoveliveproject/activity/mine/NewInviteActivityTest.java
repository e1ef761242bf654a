/*
 * Drives the two invite screens, NewInviteActivity and the older InviteActivity, under Robolectric
 * against the in-process AppServer. Each test seeds accounts and invite links through AppTest,
 * logs in, and reads what the screens show. The list helper waits for the adapter to reach a count
 * and then lays the RecyclerView out so its rows exist as children. opened() picks out a dialog by
 * comparing it with the one that was showing before. The tests cover the invitee list with its
 * income, paged search, and the rules, QR, e-mail, export and bind dialogs, whose effects are read
 * back from server.mine.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Users;

/** The invite screens: invited users with the income they bring, and the dialogs that act on the server. */
@RunWith(RobolectricTestRunner.class)
public class NewInviteActivityTest {

    /** An account made with the inviter's code, as the invite page registers it. */
    private static Users.User invited(String phone, int sex, String nick, Users.User inviter) throws Exception {
        // register gives the new account's token, and completeMaterial with the inviter's code as
        // yaoqingma is the call that files the account under that inviter.
        String token = AppTest.register(phone);
        AppTest.call(BaseNetWorkAllApi.APP_completeMaterial, token, "sex", String.valueOf(sex), "shengri", "1998-01-01",
                "nicheng", nick, "yaoqingma", inviter.code);
        // Returns the server-side record, so a caller can change fields such as diamonds directly.
        return AppTest.server().users.byPhone(phone);
    }

    /**
     * Returns the list once its adapter holds exactly count rows, and only after that lays it out.
     */
    private static RecyclerView list(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter fills after a network reply, so checking before this wait would see an older
        // count.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        // Robolectric does not lay views out by itself, and until the list is measured and laid
        // out getChildAt returns no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        // position is a child index, so it matches the adapter position only while the list is
        // laid out from its top, as list() leaves it.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The screens drop a tap that comes within 500 ms of the last one; a user's next tap comes later. */
    private static void tapLater(Activity activity, int id) throws ReflectiveOperationException {
        // Without the reset, a tap made soon after an earlier one would be dropped and the
        // expected dialog or clipboard change would never happen.
        AppTest.freshTap();
        tap(activity, id);
    }

    private static Dialog opened(Dialog before) {
        // Passing null accepts any dialog that is showing. Passing the previous dialog waits for
        // one opened after it, so a dialog still on screen is not taken by mistake.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bothScreensListInvitedUsersWithTheirIncomeAndSearchThem() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800016021", 1, "老王");
        Users.User man = invited("13800016022", 1, "小李", me);
        invited("13800016023", 2, "小美", me);
        // Gives the invitee enough diamonds to send a gift, and sending it to the inviter earns
        // the share that shows below as 0.50.
        man.diamonds = "10";
        AppTest.call(BaseNetWorkAllApi.APP_beckoningGift, man.token, "userid", String.valueOf(me.id));
        AppTest.loginAs(me);

        NewInviteActivity activity = Robolectric.buildActivity(NewInviteActivity.class).setup().get();
        // Only one of the two invitees is on the first tab. The other appears after tapping
        // rl_right below.
        RecyclerView list = list(activity, 1);
        assertEquals("小李", row(list, 0, R.id.tv_nick));
        assertEquals("消费分成 0.50", row(list, 0, R.id.tv_income));
        assertEquals("0.50", ((TextView) activity.findViewById(R.id.tv_today_income)).getText().toString());
        // Tapping the invite code copies it to the clipboard.
        tapLater(activity, R.id.tv_invite_code);
        assertEquals(me.code, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        tap(activity, R.id.rl_right);
        // list() is called inside the wait, so each poll lays out the reloaded tab again before
        // reading its first row.
        waitFor(() -> "小美".equals(row(list(activity, 1), 0, R.id.tv_nick)));
        // Searching on the second tab for the first tab's invitee leaves an empty list.
        type(activity, R.id.et_search, "小李");
        tap(activity, R.id.tv_search);
        list(activity, 0);

        // The older screen reads the same server data but has its own search button, view_search.
        InviteActivity older = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertEquals("小李", row(list(older, 1), 0, R.id.tv_nick));
        type(older, R.id.et_search, "小王");
        tap(older, R.id.view_search);
        list(older, 0);
    }

    @Test
    public void aSearchKeepsItsKeywordOnTheNextPages() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800016300", 1, "老李");
        // Makes 21 invitees with phones ...16301 to ...16321 and links each one in
        // server.mine.inviterOf directly, without the registration API.
        for (int i = 1; i <= 21; i++) {
            server.mine.inviterOf.put(AppTest.account(String.format("138000163%02d", i), 1, "阿杰" + i).id, me.id);
        }
        // A future createtime sorts this 22nd invitee first, and his nick does not contain the
        // search keyword.
        Users.User newest = AppTest.account("13800016322", 1, "大伟");
        newest.createtime = "2099-01-01 00:00:00";
        server.mine.inviterOf.put(newest.id, me.id);
        AppTest.loginAs(me);
        for (Activity activity : new Activity[]{Robolectric.buildActivity(NewInviteActivity.class).setup().get(),
                Robolectric.buildActivity(InviteActivity.class).setup().get()}) {
            // The first page holds 20 of the 22 invitees, with the newest first.
            assertEquals("大伟", row(list(activity, 20), 0, R.id.tv_nick));
            type(activity, R.id.et_search, "阿杰");
            // The two screens start a search from different views.
            tap(activity, activity instanceof InviteActivity ? R.id.view_search : R.id.tv_search);
            // Waits for the searched list to replace the unsearched one: 21 invitees match, so the
            // first page again has 20 rows.
            waitFor(() -> row(list(activity, 20), 0, R.id.tv_nick).startsWith("阿杰"));
            // The second page brings 21 - 20 = 1 more row. If the keyword were dropped it would
            // bring 22 - 20 = 2, and the count of 21 would never be reached.
            AppTest.loadMore(activity.findViewById(R.id.sr_view));
            list(activity, 21);
        }
    }

    @Test
    public void theDialogsShowTheRulesAndQrCodeAndBindAndExportOnTheServer() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800016031", 2, "小林");
        Users.User other = AppTest.account("13800016032", 1, "阿强");
        // Gives the other account an e-mail so the bind dialog below can match him by it.
        AppTest.call(BaseNetWorkAllApi.APP_BIND_EMAIL, other.token, "email", "qiang@example.com");
        AppTest.loginAs(me);
        NewInviteActivity activity = Robolectric.buildActivity(NewInviteActivity.class).setup().get();
        // The buttons need the first page, which leaves the list as empty as it starts.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_today_income)).length() > 0);
        // The account has no invitees, so the list stays at zero rows.
        list(activity, 0);

        tapLater(activity, R.id.tv_rule);
        Dialog rules = opened(null);
        // The rules dialog's text includes the 10% figure.
        assertTrue(((TextView) rules.findViewById(R.id.tv_content)).getText().toString().contains("10%"));
        rules.findViewById(R.id.tv_close).performClick();
        tapLater(activity, R.id.tv_invite);
        // The invite dialog opens after the closed rules dialog, and its ll_code opens the QR
        // dialog.
        opened(rules).findViewById(R.id.ll_code).performClick();
        Dialog qr = opened(null);
        // A drawable on the image view shows that a QR image was produced.
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_code_image)).getDrawable());
        qr.dismiss();

        // No e-mail yet: the record button asks for one first.
        tapLater(activity, R.id.tv_record);
        // The account has no e-mail yet, so the record button opens the e-mail dialog.
        Dialog email = opened(qr);
        ((EditText) email.findViewById(R.id.et_email)).setText("xiaolin");
        email.findViewById(R.id.tv_confirm).performClick();
        // Without an @ sign the input is refused with this toast.
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) email.findViewById(R.id.et_email)).setText("lin@example.com");
        email.findViewById(R.id.tv_confirm).performClick();
        // The address is stored on the server and the dialog closes.
        waitFor(() -> "lin@example.com".equals(server.mine.emails.get(me.id)) && !email.isShowing());

        // Once the screen has reloaded the e-mail, the record button asks for the dates.
        Dialog range = email;
        // Reopens the record dialog about every 10 ms for up to 30 s until it is the date dialog.
        // Each pass dismisses the last dialog and passes it to opened(), so the next one can be
        // told apart.
        for (long end = System.currentTimeMillis() + 30_000; range.findViewById(R.id.ll_start_time) == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            range.dismiss();
            tapLater(activity, R.id.tv_record);
            range = opened(range);
        }
        for (int field : new int[]{R.id.ll_start_time, R.id.ll_end_time}) {
            range.findViewById(field).performClick();
            // Each date field opens a picker, and confirming it keeps the picker's preset date.
            opened(range).findViewById(R.id.tv_confirm).performClick();
        }
        // Confirming the range makes the server send one mail, which begins with the account's
        // e-mail address.
        range.findViewById(R.id.tv_confirm).performClick();
        Dialog export = range;
        waitFor(() -> server.mine.mails.size() == 1 && !export.isShowing());
        assertTrue(server.mine.mails.get(0).startsWith("lin@example.com"));

        tapLater(activity, R.id.tv_bind);
        Dialog bind = opened(export);
        ((EditText) bind.findViewById(R.id.et_email)).setText("qiang@example.com");
        ((EditText) bind.findViewById(R.id.et_phone)).setText("32");
        bind.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入邮箱和手机号后4位", ShadowToast.getTextOfLatestToast());
        assertFalse(server.mine.inviterOf.containsKey(other.id));
        ((EditText) bind.findViewById(R.id.et_phone)).setText("6032");
        bind.findViewById(R.id.tv_confirm).performClick();
        // The other account now has this account as its inviter, and the reloaded list shows him.
        waitFor(() -> Integer.valueOf(me.id).equals(server.mine.inviterOf.get(other.id)));
        assertEquals("阿强", row(list(activity, 1), 0, R.id.tv_nick));
    }
}
