/*
 * Tests the certification centres: MyAuthenticationSJActivity with 2 items,
 * MyAuthenticationActivity with 9. It also covers the car, education, real-name, real-person and
 * voice screens they open. items() waits for the item list and lays it out, state() reads an
 * item's go_auth text, and pick() answers the system picker a screen launched with a small file
 * from the cache. Each screen's submission lands in server.auths.submissions under the user id and
 * a kind such as CAR_AUTH. A centre built afterwards shows that item as under review.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.mine.RealPersonAuthActivity;
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import appserver.People;
import appserver.Users;

/** The certification centre and the certification screens. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    private static RecyclerView items(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recy_auth);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        // 4000 px of height lays out all nine rows, so getChildAt(8) exists.
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String state(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.go_auth)).getText().toString();
    }

    /** Picks an image in the system picker that the screen opened, as the user would. */
    /** Picks the photo whose upload fails, waits for the failure and taps apply. */
    private static void applyAfterAFailedUpload(Activity activity, Intent gone, BooleanSupplier failed) {
        // Opening the picker and answering it with a file that does not exist makes the upload
        // fail. After the failure toast, apply is tapped.
        tap(activity, R.id.ivCertificate1);
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, gone);
        waitFor(failed);
        tap(activity, R.id.ll_sqjr);
    }

    private static void pick(Activity activity, String name) throws Exception {
        // Writes three bytes so the file exists and can be read for the upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // nextStarted takes the picker intent the screen just launched, and receiveResult hands
        // the file back as if the user chose it.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void theCentresListTheItemsWithTheirStateAndOpenEachByKind() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800808001", 1, "阿杰"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        MyAuthenticationSJActivity entry = Robolectric.buildActivity(MyAuthenticationSJActivity.class).setup().get();
        // The short centre lists two items, real-person certification first.
        RecyclerView two = items(entry, 2);
        assertEquals("真人认证", ((TextView) two.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        MyAuthenticationActivity centre = Robolectric.buildActivity(MyAuthenticationActivity.class).setup().get();
        RecyclerView list = items(centre, 9);
        // Item 3 has not been submitted yet. Item 2 shows no state view at all.
        assertEquals("去认证", state(list, 3));
        assertFalse(list.getChildAt(2).findViewById(R.id.go_auth).isShown());
        // Item 4 opens the car screen and item 8 opens the greeting material editor.
        list.getChildAt(4).findViewById(R.id.ll).performClick();
        assertEquals(CarAuthActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
        list.getChildAt(8).findViewById(R.id.ll).performClick();
        assertEquals(OneKeyHiEditActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
    }

    @Test
    public void carCertificationUploadsTwoPhotosAndIsThenUnderReview() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800808011", 1, "阿杰");
        AppTest.loginAs(me);
        CarAuthActivity car = Robolectric.buildActivity(CarAuthActivity.class).setup().get();
        // The brand is checked before the photos, so each tap shows the next missing field.
        tap(car, R.id.ll_sqjr);
        assertEquals("品牌/型号不能为空", ShadowToast.getTextOfLatestToast());
        type(car, R.id.etGraduatedSchool, "大众 朗逸");
        tap(car, R.id.ll_sqjr);
        assertEquals("请上传行驶证正面照片", ShadowToast.getTextOfLatestToast());
        tap(car, R.id.ivCertificate1);
        pick(car, "front.jpg");
        tap(car, R.id.ivCertificate2);
        pick(car, "hand.jpg");
        // Both paths turn from local files into http URLs once the server has taken the uploads.
        waitFor(() -> car.getImage1Path() != null && car.getImage1Path().startsWith("http") && car.getImage2Path() != null && car.getImage2Path().startsWith("http"));
        // Uploading alone sends no certification.
        assertFalse(server.auths.submissions.containsKey(me.id));
        tap(car, R.id.ll_sqjr);
        waitFor(car::isFinishing);
        // The submission holds the typed brand and an uploaded image URL.
        Map<String, String> sent = server.auths.submissions.get(me.id).get("CAR_AUTH");
        assertEquals("大众 朗逸", sent.get("carBrand"));
        assertTrue(sent.get("image").startsWith("http"));

        MyAuthenticationActivity centre = Robolectric.buildActivity(MyAuthenticationActivity.class).setup().get();
        // A centre built after the submission shows the car item, at index 4, as under review.
        assertEquals("审核中", state(items(centre, 9), 4));
    }

    @Test
    public void aPhotoWhoseUploadFailedIsAskedForAgain() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800808031", 1, "阿杰"));
        // A picked file that can no longer be read, so its upload fails.
        Intent gone = new Intent().setData(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg")));
        // The app sends a failed request again after a while before it gives up.
        BooleanSupplier failed = () -> {
            // Each poll moves the main looper on by a second, so the app's delayed retries run and
            // it finally gives up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "上传失败".equals(ShadowToast.getTextOfLatestToast());
        };
        CarAuthActivity car = Robolectric.buildActivity(CarAuthActivity.class).setup().get();
        type(car, R.id.etGraduatedSchool, "大众 朗逸");
        applyAfterAFailedUpload(car, gone, failed);
        // After the failed upload, apply still asks for the front photo, just as when none was
        // picked.
        assertEquals("请上传行驶证正面照片", ShadowToast.getTextOfLatestToast());

        EduAuthActivity edu = Robolectric.buildActivity(EduAuthActivity.class).setup().get();
        type(edu, R.id.etGraduatedSchool, "浙江大学");
        type(edu, R.id.etEducation, "本科");
        applyAfterAFailedUpload(edu, gone, failed);
        assertEquals("请上传毕业证书照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameSendsNameAndIdNumber() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800808021", 2, "小雨");
        AppTest.loginAs(me);
        ReallyAuthActivity really = Robolectric.buildActivity(ReallyAuthActivity.class).setup().get();
        // Without a name the screen refuses, and nothing reaches the server.
        tap(really, R.id.llVerify);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(server.auths.submissions.containsKey(me.id));
        type(really, R.id.etName, "林小雨");
        type(really, R.id.etNumber, "330106199601010021");
        tap(really, R.id.llVerify);
        waitFor(really::isFinishing);
        assertEquals("330106199601010021", server.auths.submissions.get(me.id).get("REAL_NAME_AUTH").get("idNum"));
    }

    @Test
    public void aRealPersonPhotoIsUploadedAndSubmittedForReview() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800021201", 2, "小雨");
        AppTest.loginAs(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyAuthenticationActivity centre = Robolectric.buildActivity(MyAuthenticationActivity.class).setup().get();
        // Item 0 opens the real-person screen. It is built from that same intent so it gets the
        // intent's extras.
        items(centre, 9).getChildAt(0).findViewById(R.id.ll).performClick();
        Intent opened = nextStarted(centre);
        assertEquals(RealPersonAuthActivity.class.getName(), opened.getComponent().getClassName());

        RealPersonAuthActivity real = Robolectric.buildActivity(RealPersonAuthActivity.class, opened).setup().get();
        tap(real, R.id.tv_submit);
        assertEquals("请上传人脸照片", ShadowToast.getTextOfLatestToast());
        tap(real, R.id.iv_photo);
        pick(real, "face.jpg");
        // The URL is set once the photo's upload is done.
        waitFor(() -> real.getPhotoUrl() != null);
        tap(real, R.id.tv_submit);
        waitFor(real::isFinishing);
        assertEquals(real.getPhotoUrl(), server.auths.submissions.get(me.id).get("REAL_AUTH").get("image"));
        // The server marks the account with isReal 1 after the submission.
        assertEquals(1, me.isReal);
        // Hands the screen's result back to the centre, which then reloads and shows item 0 as
        // under review.
        shadowOf(centre).receiveResult(opened, shadowOf(real).getResultCode(), null);
        waitFor(() -> "审核中".equals(state(items(centre, 9), 0)));
    }

    @Test
    public void aVoiceSignatureIsRecordedPlayedAndBecomesTheVoiceIntro() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800021301", 1, "阿杰");
        AppTest.loginAs(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MyAuthenticationActivity centre = Robolectric.buildActivity(MyAuthenticationActivity.class).setup().get();
        // Item 6 opens the voice screen.
        items(centre, 9).getChildAt(6).findViewById(R.id.ll).performClick();
        Intent opened = nextStarted(centre);
        VoiceRecordActivity voice = Robolectric.buildActivity(VoiceRecordActivity.class, opened).setup().get();

        tap(voice, R.id.tv_record);
        Dialog record = ((DialogFragment) voice.getSupportFragmentManager().findFragmentByTag("RecordDialog")).getDialog();
        record.findViewById(R.id.tv_record).performClick();
        // The button label changes once recording has started.
        waitFor(() -> "结束录音".contentEquals(((TextView) record.findViewById(R.id.tv_record)).getText()));
        // Real time has to pass, because the recording runs on the host clock and not on the
        // looper.
        Thread.sleep(1100);
        // the recorder's timer may lag on a busy host: stop once the dialog has counted the second
        waitFor(() -> !((TextView) record.findViewById(R.id.tv_time)).getText().toString().startsWith("0/"));
        record.findViewById(R.id.tv_record).performClick();
        waitFor(() -> voice.findViewById(R.id.tv_play).isShown());
        List<MediaPlayer> players = new ArrayList<>();
        // Every source reports 1000 ms, so a shadow player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Collects each player the screen creates, so its state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        tap(voice, R.id.tv_play);
        waitFor(() -> players.size() == 1 && ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState() == ShadowMediaPlayer.State.STARTED);

        tap(voice, R.id.tv_submit);
        waitFor(voice::isFinishing);
        People.Voice intro = server.people.voices.get(me.id);
        // The voice intro saved on the profile and the certification submission carry the same
        // URL.
        assertEquals(intro.url(), server.auths.submissions.get(me.id).get("VOICE").get("voice"));
        assertTrue(intro.url().startsWith("http") && intro.seconds() >= 1);
        // 16-bit mono at 16 kHz: about 32 KB a second of the take, however fast the host gives samples.
        int bytes = new java.net.URL(intro.url()).openStream().readAllBytes().length;
        // More than 32000 bytes means at least one second was recorded. Fewer than 32000 × 20
        // means under twenty seconds.
        assertTrue(bytes + " bytes", bytes > 32000 && bytes < 32000 * 20);
        shadowOf(centre).receiveResult(opened, shadowOf(voice).getResultCode(), null);
        waitFor(() -> "审核中".equals(state(items(centre, 9), 6)));
    }
}
