/*
 * Drives the profile-completion screen against the AppTest server, then checks what the server and
 * the local database recorded. Each test registers its own phone number and stores that login
 * through open, then builds the screen with a "type" extra of "codeLogin". pickBirthday confirms
 * the birthday dialog without moving its pickers. The tests share static app state, namely
 * BaseAppLication.definitions and CommonConfig.skipAvatarCheck. For that reason the avatar test
 * turns the flag back off in a finally block. Sex is recorded as 2 for the woman and 1 for the
 * man, and iswanshan is 1 once the profile is complete.
 */
package com.torteren.secondmoveliveproject.activity.login;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.DatabaseHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.base.BaseAppLication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import appserver.AppServer;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class PerfecttheinformationActivityTest {

    private AppServer server;
    private PerfecttheinformationActivity activity;

    @Before
    public void start() throws Exception {
        server = AppTest.server();
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted up front because the avatar step taps iv_head
        // and expects a picker intent to have been started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void open(String phone) throws Exception {
        // The token returned by register is what storeLogin saves, so the screen starts as the
        // newly registered user.
        AppTest.storeLogin(AppTest.register(phone), 0);
        activity = Robolectric.buildActivity(PerfecttheinformationActivity.class,
                new Intent().putExtra("type", "codeLogin")).setup().get();
    }


    private void pickBirthday() {
        tap(activity, R.id.tv_birthday);
        // Confirming without touching the pickers keeps whatever date the dialog preselects, which
        // is why the man test reads the birthday back from tv_birthday instead of assuming one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void womanCompletesHerProfileWithAnAvatar() throws Exception {
        String phone = "13800000021";
        open(phone);
        tap(activity, R.id.iv_women);
        type(activity, R.id.et_Name, "小雨");
        pickBirthday();
        // the types may be left from an earlier test: wait for this screen's reply, which sets a random one
        waitFor(() -> !BaseAppLication.definitions.isEmpty() && ((TextView) activity.findViewById(R.id.tv_sm)).length() > 0);
        tap(activity, R.id.tv_sm);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // The list sits in a dialog that has had no layout pass, so getChildAt would find no rows
        // until it is measured and laid out; 600 by 1000 leaves room for at least two rows.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        // The second row's title is read before the click so it can later be compared with the
        // definition the server stored.
        TextView second = (TextView) list.getChildAt(1).findViewById(R.id.tv_title);
        String definition = second.getText().toString();
        list.getChildAt(1).performClick();
        // No activity starts from this submit, because the picker intent read just below is the
        // next one started; only the submit after the avatar result opens the main screen.
        tap(activity, R.id.tv_queding);

        tap(activity, R.id.iv_head);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File image = new File(activity.getCacheDir(), "face.png");
        // The file only needs to exist with a few bytes starting with the PNG signature; its
        // content is never decoded here.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Handing the file Uri back to the picker intent simulates the user choosing that image.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        tap(activity, R.id.tv_queding);

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        Users.User user = server.users.byPhone(phone);
        assertEquals(2, user.sex);
        assertEquals("小雨", user.nick);
        assertEquals(definition, user.definition);
        assertEquals(1, user.iswanshan);
        // An uploaded avatar gives a path containing /files/, unlike the default avatar path
        // checked in the man test.
        assertTrue(user.pic.contains("/files/"));
        // Reads the first row of the local USER_DATA_BEAN table, where sex is kept as the string
        // "2" rather than a number.
        assertEquals("2", new DaoHelper(new DatabaseHelper(activity, "USER_DATA_BEAN").getWritableDatabase())
                .newSession().getUserDataBeanDao().loadAll().get(0).getSex());
    }

    @Test
    public void manWithoutAvatarGetsADefaultOne() throws Exception {
        String phone = "13800000022";
        open(phone);
        pickBirthday();
        String birthday = ((TextView) activity.findViewById(R.id.tv_birthday)).getText().toString();
        tap(activity, R.id.tv_queding);
        tap(activity, R.id.tv_queding);
        // Without an avatar the form asks for one, unless the flavour skips that check.
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        // Restoring the flag in finally matters because it is static and would otherwise leak into
        // later tests.
        com.spg.common.CommonConfig.skipAvatarCheck = true;
        try {
            tap(activity, R.id.tv_queding);
            assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        } finally {
            com.spg.common.CommonConfig.skipAvatarCheck = false;
        }
        Users.User user = server.users.byPhone(phone);
        assertEquals(1, user.sex);
        assertEquals(birthday, user.shengri);
        // With the check skipped and no picture chosen, the server falls back to a path containing
        // avatar/man_.
        assertTrue(user.pic.contains("avatar/man_"));
    }

    @Test
    public void missingFieldsShowTheirMessage() throws Exception {
        open("13800000023");
        tap(activity, R.id.iv_women);
        // An empty nickname is rejected before the birthday is checked; after a nickname is typed,
        // the missing birthday gives the next message.
        type(activity, R.id.et_Name, "");
        tap(activity, R.id.tv_queding);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_Name, "小雨");
        tap(activity, R.id.tv_queding);
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        // Neither submit reaches the server, so the account keeps its incomplete value of 2.
        assertEquals(2, server.users.byPhone("13800000023").iswanshan);
    }
}
