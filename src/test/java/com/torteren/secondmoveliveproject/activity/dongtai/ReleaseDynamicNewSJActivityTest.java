package com.torteren.secondmoveliveproject.activity.dongtai;

import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Dynamics;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicNewSJActivityTest {

    @Test
    public void anEmptyPostShowsItsMessageAndSendsNothing() throws Exception {
        AppServer server = AppTest.server();
        AppTest.loginAs(AppTest.account("13800000801", 2, "小雨"));
        ReleaseDynamicNewSJActivity activity = Robolectric.buildActivity(ReleaseDynamicNewSJActivity.class).setup().get();
        int before = server.dynamics.posts.size();
        tap(activity, R.id.tv_release);
        assertEquals("请输入想发表的内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_content, "看海去");
        tap(activity, R.id.tv_release);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.dynamics.posts.size());
    }

    @Test
    public void aVoiceNoteIsRecordedUploadedAndPublishedAfterTheTips() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000811", 1, "阿杰");
        AppTest.loginAs(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ReleaseDynamicNewSJActivity activity = Robolectric.buildActivity(ReleaseDynamicNewSJActivity.class).setup().get();

        tap(activity, R.id.ll_menu_voice);
        tap(activity, R.id.ll_record);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RecordDialog") != null);
        Dialog record = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RecordDialog")).getDialog();
        record.findViewById(R.id.tv_record).performClick();
        waitFor(() -> "结束录音".contentEquals(((android.widget.TextView) record.findViewById(R.id.tv_record)).getText()));
        Thread.sleep(1100);
        record.findViewById(R.id.tv_record).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_voice).isShown());

        type(activity, R.id.et_content, "听听我的声音");
        tap(activity, R.id.tv_release);
        // A man's first post shows the posting tips first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(activity::isFinishing);
        Dynamics.Post post = server.dynamics.posts.get(server.dynamics.posts.size() - 1);
        assertEquals("听听我的声音", post.message);
        assertEquals(3, post.imageType);
        assertEquals(me.id, post.userid);
        assertTrue(post.image.startsWith("http://127.0.0.1:" + server.port() + "/files/"));
        assertTrue(post.seconds >= 1);
    }
}
