/*
 * Tests the edit-profile screen from both entries: EditDataActivityCSSJ from the mine tab and
 * EditDataActivity from the certification centre's item. fill waits until the profile and the tag
 * definitions have loaded, then types a signature, picks the second tag, and returns the tag text
 * shown. The first test checks that a blank nickname is refused and that a save updates the
 * server, the cached profile and the mine tab. The second checks that the centre gets RESULT_OK
 * back and marks its item done.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.mine.auth.MyAuthenticationActivity;
import com.torteren.secondmoveliveproject.base.BaseAppLication;
import com.torteren.secondmoveliveproject.fragment.MineFourFragmentCSSJ1;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import appserver.Users;

/** Edit profile, from the mine tab and from the certification centre's 完善资料 item. */
@RunWith(RobolectricTestRunner.class)
public class EditDataActivityTest {

    /** Waits for the current profile, then types the signature and picks the second tag. */
    private static String fill(Activity activity, String sign) {
        // Waits for the loaded nickname and the shared tag list so that the typing below follows
        // the profile load and the tag dialog has rows to pick.
        waitFor(() -> !((TextView) activity.findViewById(R.id.et_nick)).getText().toString().isEmpty()
                && !BaseAppLication.definitions.isEmpty());
        type(activity, R.id.et_sign, sign);
        tap(activity, R.id.tv_tag);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // As with any dialog list, it has no rows until measured and laid out; 600 by 1000 fits
        // the two rows needed.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        list.getChildAt(1).performClick();
        // The text shown on tv_tag after the pick is what the server's definition must later
        // equal.
        return ((TextView) activity.findViewById(R.id.tv_tag)).getText().toString();
    }

    @Test
    public void theMineTabsEditSavesTheProfileAndAnEmptyNicknameIsRefused() throws Exception {
        Users.User me = AppTest.account("13800021001", 1, "阿明");
        AppTest.loginAs(me);
        EditDataActivityCSSJ edit = Robolectric.buildActivity(EditDataActivityCSSJ.class).setup().get();
        String tag = fill(edit, "周末爬山");
        // The birthday shown comes from the account created above, which carries 1995-06-01.
        assertEquals("1995-06-01", ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString());
        tap(edit, R.id.tv_birthday);
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((NumberPicker) birthday.findViewById(R.id.np_year)).setValue(1996);
        // Only the year picker moved, to 1996, so confirming yields 1996-06-01, the value asserted
        // after the save.
        birthday.findViewById(R.id.tv_confirm).performClick();
        tap(edit, R.id.iv_avatar);
        File image = new File(edit.getCacheDir(), "avatar.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The avatar tap starts a picker, and answering it with the file's Uri simulates a chosen
        // image.
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // A lone space counts as an empty nickname, so the check trims before testing.
        type(edit, R.id.et_nick, " ");
        tap(edit, R.id.tv_save);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_nick, "阿明明");
        tap(edit, R.id.tv_save);
        // Finishing marks a successful save; only then are the server fields read.
        waitFor(edit::isFinishing);
        assertEquals("阿明明", me.nick);
        assertEquals("周末爬山", me.mysign);
        assertEquals(tag, me.definition);
        assertEquals("1996-06-01", me.shengri);
        assertTrue(me.pic.contains("/files/"));
        // The cached profile that the mine tab's completion prompt reads has the saved values.
        assertEquals("周末爬山", UserInfoHelper.getUserInfo(edit).getData().getMysign());
        assertEquals("阿明明", UserInfoHelper.getUserInfo(edit).getData().getNick());

        // A fresh host with the mine fragment added must show the saved nickname, read from the
        // updated profile.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new MineFourFragmentCSSJ1()).commitNow();
        waitFor(() -> "阿明明".contentEquals(((TextView) host.findViewById(R.id.tv_nicheng)).getText()));
    }

    @Test
    public void savingFromTheCertificationCentreReturnsOkAndCompletesItsItem() throws Exception {
        Users.User me = AppTest.account("13800021002", 2, "小雨");
        me.pic = "http://127.0.0.1/files/face.png";
        AppTest.loginAs(me);
        // The certification centre is opened with camera permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyAuthenticationActivity centre = Robolectric.buildActivity(MyAuthenticationActivity.class).setup().get();
        RecyclerView items = centre.findViewById(R.id.recy_auth);
        // The centre lists nine items once loaded, and the edit-profile item sits at index 7.
        waitFor(() -> items.getAdapter().getItemCount() == 9);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 4000);
        items.getChildAt(7).findViewById(R.id.ll).performClick();
        Intent opened = nextStarted(centre);
        assertEquals(EditDataActivity.class.getName(), opened.getComponent().getClassName());

        EditDataActivity edit = Robolectric.buildActivity(EditDataActivity.class, opened).setup().get();
        fill(edit, "喜欢看海");
        tap(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        // The edit screen reports RESULT_OK when started from the centre.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The two activities were built separately, so the result has to be handed to the centre
        // by hand.
        shadowOf(centre).receiveResult(opened, Activity.RESULT_OK, null);
        waitFor(() -> {
            // Each poll measures and lays out again, because the refreshed row only exists after a
            // new layout pass.
            items.measure(0, 0);
            items.layout(0, 0, 1080, 4000);
            return items.getChildAt(7).findViewById(R.id.already_img).getVisibility() == View.VISIBLE;
        });
    }
}
