/*
 * Tests the destiny pool's dialogs against the test server. CirclePublishDialog posts an image
 * unsynced. ReleaseDialog rejects empty text, then posts synced text and tells its listener. The
 * detail dialog shows a post and sends the avatar tap to the VIP screen. The reply dialog needs a
 * photo and enough diamonds before it sends an IM custom message and opens the chat. last() reads
 * the newest stored post, and bean() builds the post a dialog opens with from a user and a
 * message.
 */
package com.torteren.secondmoveliveproject.dialog;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivityCSSJ;
import com.torteren.secondmoveliveproject.bean.DestinyPoolBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.Destiny;
import appserver.Users;

/** The destiny pool: publishing (CirclePublishDialog, ReleaseDialog), viewing and replying. */
@RunWith(RobolectricTestRunner.class)
public class DestinyPoolTest {

    /**
     * Reads the post at index size - 1, so at least one post must exist.
     */
    private static Destiny.Post last(AppServer server) {
        return server.destiny.posts.get(server.destiny.posts.size() - 1);
    }

    /**
     * Values are spliced into the JSON unescaped, so nick and message must not contain quotes or
     * backslashes.
     */
    private static DestinyPoolBean bean(Users.User user, String message) {
        return new Gson().fromJson("{\"userid\":" + user.id + ",\"tengxuncode\":\"" + user.tengxuncode + "\",\"nick\":\""
                + user.nick + "\",\"message\":\"" + message + "\",\"image\":\"\"}", DestinyPoolBean.class);
    }

    @Test
    public void circlePublishDialogPublishesAnImageOutsideTheCircle() throws Exception {
        AppServer server = AppTest.server();
        AppTest.loginAs(AppTest.account("13800000931", 2, "小雨"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalDetailsActivity host = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        CirclePublishDialog dialog = new CirclePublishDialog(host);
        assertTrue(dialog.getDialog().isShowing());
        ((EditText) dialog.getDialog().findViewById(R.id.et_content)).setText("等一个人");
        // One tap on the sync row leaves this post unsynced, as the last assertion checks.
        dialog.getDialog().findViewById(R.id.ll_sync).performClick();
        AppTest.freshPickerTap();
        dialog.getDialog().findViewById(R.id.iv_image).performClick();
        AppTest.pickImages(1);
        dialog.getDialog().findViewById(R.id.tv_save).performClick();
        waitFor(() -> !dialog.getDialog().isShowing());
        Destiny.Post post = last(server);
        assertEquals("等一个人", post.message);
        // An image post is stored with type 1, while the text post in the next test gets type 0.
        assertEquals(1, post.type);
        // The post holds a URL on the local test server rather than a device path.
        assertTrue(post.image.startsWith("http://127.0.0.1:"));
        assertFalse(post.sync);
    }

    @Test
    public void releaseDialogPublishesATextSyncedAndTellsItsListener() throws Exception {
        AppServer server = AppTest.server();
        AppTest.loginAs(AppTest.account("13800000941", 1, "阿杰"));
        PersonalDetailsActivity host = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        ReleaseDialog dialog = new ReleaseDialog(host);
        List<Boolean> released = new ArrayList<>();
        dialog.setListener(() -> released.add(true));
        int before = server.destiny.posts.size();
        dialog.getBinding().tvSave.performClick();
        // Empty content is refused on the client: a toast appears and the server's post count
        // stays at its earlier value.
        assertEquals("请填写发布内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.destiny.posts.size());
        dialog.setContent("今晚的月亮");
        dialog.getBinding().tvSave.performClick();
        // Waiting for the listener to fire puts the server checks after the publish request.
        waitFor(() -> !released.isEmpty());
        assertEquals("今晚的月亮", last(server).message);
        assertEquals(0, last(server).type);
        // With no tap on a sync control, a ReleaseDialog post is stored synced.
        assertTrue(last(server).sync);
    }

    @Test
    public void detailSendsANonVipToTheVipScreen() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800000951", 1, "阿杰"));
        Users.User her = AppTest.account("13800000952", 2, "小雨");
        PersonalDetailsActivity host = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        DestinyPoolDetailDialog dialog = new DestinyPoolDetailDialog(host, bean(her, "想去看海"));
        dialog.getDialog().show();
        // The dialog fills its message field and name from the bean it was given.
        assertEquals("想去看海", dialog.getBinding().etMessage.getText().toString());
        assertEquals("小雨", dialog.getBinding().tvName.getText().toString());
        dialog.getBinding().ivAvatar.performClick();
        assertEquals(VipNewActivityCSSJ.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void aReplyWithAPhotoGoesAsACustomMessageAndOpensTheChat() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000961", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800000962", 2, "小雨");
        // The IM login lets the reply go out as a C2C message, which the history query below reads
        // back.
        V2TIMManager.getInstance().login(me.tengxuncode, "", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalDetailsActivity host = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        DestinyPoolReplyDialog dialog = new DestinyPoolReplyDialog(host, bean(her, "想去看海"));
        dialog.getDialog().show();
        dialog.getBinding().etReply.setText("我也想去");
        AppTest.freshPickerTap();
        // With no photo yet, the first send tap opens the picture selector instead of sending.
        dialog.getBinding().tvSend.performClick();
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", nextStarted(host).getComponent().getClassName());
        AppTest.pickImages(1);

        // Too few diamonds for the chat that the reply opens: the recharge prompt.
        dialog.getBinding().tvSend.performClick();
        // The prompt is detected as any dialog newer than the reply dialog itself.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog.getDialog());
        assertEquals("您的钻石余额不足，请充值后再试",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // Twenty diamonds clear the chat's price, so the third tap sends and opens the chat.
        me.diamonds = "20";
        dialog.getBinding().tvSend.performClick();
        Intent chat = nextStarted(host);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(her.tengxuncode, chat.getStringExtra("chatId"));
        // The reply text is also stored on the server, as the first reply.
        assertEquals("我也想去", server.destiny.replies.get(0).content);
        List<List<V2TIMMessage>> history = new ArrayList<>();
        // Asks for up to 10 messages of her C2C conversation; the sent reply is expected as the
        // first one returned.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(her.tengxuncode, 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                history.add(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        waitFor(() -> !history.isEmpty());
        // The custom element's bytes are decoded with the platform default charset. They must
        // carry both the reply text and the text of the post replied to.
        String sent = new String(history.get(0).get(0).getCustomElem().getData());
        assertTrue(sent.contains("\"replyText\":\"我也想去\"") && sent.contains("\"sendText\":\"想去看海\""));
    }
}
