/*
 * Exercises ReleaseDynamicNewSJActivity, the screen that publishes a post, against the test
 * server. One test covers the toasts that block an incomplete submission. Another covers recording
 * and uploading a voice note through a dialog fragment. A third covers an image post tagged with a
 * city from the local user table and a circle picked from a dialog. Success is judged by the
 * activity finishing and by the fields of the last post in server.dynamics.posts; the image test
 * also opens CommendListSJActivity to see the post at the top of the feed.
 */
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

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.activity.CommendListSJActivity;

import java.util.Set;

import appserver.AppServer;
import appserver.Circles;
import appserver.Dynamics;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicNewSJActivityTest {

    @Test
    public void anEmptyPostShowsItsMessageAndSendsNothing() throws Exception {
        AppServer server = AppTest.server();
        AppTest.loginAs(AppTest.account("13800000801", 2, "小雨"));
        ReleaseDynamicNewSJActivity activity = Robolectric.buildActivity(ReleaseDynamicNewSJActivity.class).setup().get();
        // The count is taken first so the equality at the end shows that none of the three
        // rejected taps stored a post.
        int before = server.dynamics.posts.size();
        tap(activity, R.id.tv_release);
        // The checks come in order: text first, then media. Before any mode is chosen the screen
        // asks for images, and after ll_menu_video is tapped the same missing-media case asks for
        // a video instead.
        assertEquals("请输入想发表的内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_content, "看海去");
        tap(activity, R.id.tv_release);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.ll_menu_video);
        tap(activity, R.id.tv_release);
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.dynamics.posts.size());
    }

    @Test
    public void aVoiceNoteIsRecordedUploadedAndPublishedAfterTheTips() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000811", 1, "阿杰");
        AppTest.loginAs(me);
        // Robolectric denies runtime permissions unless they are granted on the shadow
        // application, so RECORD_AUDIO is granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ReleaseDynamicNewSJActivity activity = Robolectric.buildActivity(ReleaseDynamicNewSJActivity.class).setup().get();

        tap(activity, R.id.ll_menu_voice);
        tap(activity, R.id.ll_record);
        // The recorder is a DialogFragment found by the tag "RecordDialog". It appears
        // asynchronously, so the lookup waits for it first.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RecordDialog") != null);
        Dialog record = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RecordDialog")).getDialog();
        // The first click starts recording, and the button label changes to its stop text. Waiting
        // until tv_time begins with a digit 1 to 9 lets at least a second pass, which the later
        // check post.seconds >= 1 depends on.
        record.findViewById(R.id.tv_record).performClick();
        waitFor(() -> "结束录音".contentEquals(((android.widget.TextView) record.findViewById(R.id.tv_record)).getText()));
        waitFor(() -> ((TextView) record.findViewById(R.id.tv_time)).getText().toString().matches("[1-9].*"));
        // The second click stops recording, and the voice row ll_voice then becomes visible on the
        // main screen.
        record.findViewById(R.id.tv_record).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_voice).isShown());

        type(activity, R.id.et_content, "听听我的声音");
        tap(activity, R.id.tv_release);
        // A man's first post shows the posting tips first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        // Confirming the tips dialog lets the publish go on to the server and finish the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(activity::isFinishing);
        Dynamics.Post post = server.dynamics.posts.get(server.dynamics.posts.size() - 1);
        assertEquals("听听我的声音", post.message);
        // A voice post is stored with imageType 3, against 1 for the image post in the next test.
        assertEquals(3, post.imageType);
        assertEquals(me.id, post.userid);
        assertTrue(post.image.startsWith("http://127.0.0.1:" + server.port() + "/files/"));
        assertTrue(post.seconds >= 1);
    }

    @Test
    public void imagesACityAndACircleArePublishedAndTheFeedShowsThePost() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000821", 2, "小雨");
        AppTest.loginAs(me);
        // The city comes from the first row of the local user table: its address is set here, and
        // tapping iv_location later copies it into tv_city.
        UserDataBeanDao dao = DaoHelper.getInstance(RuntimeEnvironment.getApplication(), "USER_DATA_BEAN").getUserDataBeanDao();
        UserDataBean row = dao.loadAll().get(0);
        row.setAddress("杭州");
        dao.update(row);
        // The circle is placed straight into the server model with this user as its only member.
        // Its id 7 must come back as the string "7" in post.circleId.
        Circles.Circle circle = new Circles.Circle();
        circle.id = 7;
        circle.minGroupName = "旅行圈";
        circle.members = Set.of(me.id);
        server.circles.circles.add(circle);
        // CAMERA and WRITE_EXTERNAL_STORAGE are granted ahead of the image picker, since
        // Robolectric would otherwise deny them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ReleaseDynamicNewSJActivity activity = Robolectric.buildActivity(ReleaseDynamicNewSJActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.ll_circle).isShown());
        RecyclerView images = activity.findViewById(R.id.rv_images);
        // Laying out rv_images creates its first child, the tile holding iv_add that opens the
        // picker.
        images.measure(0, 0);
        images.layout(0, 0, 1080, 300);
        // AppTest.freshPickerTap is called before the add tile is clicked, and
        // AppTest.pickImages(2) after it.
        AppTest.freshPickerTap();
        images.getChildAt(0).findViewById(R.id.iv_add).performClick();
        AppTest.pickImages(2);
        // Two picked images give three adapter items, so one extra slot stays in the list, while
        // the stored post carries exactly two comma-separated URLs.
        assertEquals(3, images.getAdapter().getItemCount());
        tap(activity, R.id.iv_location);
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        tap(activity, R.id.ll_circle);
        // The circle choices appear in the latest dialog, and its list must be laid out before row
        // 0, the only circle, can be clicked.
        RecyclerView circles = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        circles.measure(0, 0);
        circles.layout(0, 0, 1000, 1000);
        circles.getChildAt(0).performClick();
        // The chosen circle's name is shown with a leading "#".
        assertEquals("#旅行圈", ((TextView) activity.findViewById(R.id.tv_circle_name)).getText().toString());

        type(activity, R.id.et_content, "今天去看海");
        tap(activity, R.id.tv_release);
        waitFor(activity::isFinishing);
        Dynamics.Post post = server.dynamics.posts.get(server.dynamics.posts.size() - 1);
        assertEquals(1, post.imageType);
        assertEquals(2, post.image.split(",").length);
        assertEquals("杭州", post.city);
        assertEquals("7", post.circleId);

        // The feed is opened after publishing, and its list is laid out tall so that row 0, the
        // newest post, exists as a child.
        CommendListSJActivity feed = Robolectric.buildActivity(CommendListSJActivity.class).setup().get();
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("今天去看海", ((TextView) list.getChildAt(0).findViewById(R.id.message_item)).getText().toString());
    }
}
