/*
 * Tests one-key greetings. Text and image material is added through the edit screens and deleted.
 * A combination of text, voice and image is built in steps, listed and deleted. The greeting
 * dialog sends a group's text to recommended users through the IM. material() saves material
 * directly through the API and returns its server id, so a test can seed data without the screens.
 * laidOut() waits for a list's adapter and row count and then lays the list out. Results are
 * checked in server.oneKeyHi and in the IM message history.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.bean.onekeyHi.RecommendHiUserBean;
import com.torteren.secondmoveliveproject.dialog.onekeyhi.OneKeyHiGroupDialog;
import com.torteren.secondmoveliveproject.dialog.onekeyhi.RecommendUserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.OneKeyHi;
import appserver.Users;

/** One-key greetings: material, combinations, greeting the recommended users. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyHiTest {

    private static RecyclerView laidOut(RecyclerView list, int count) {
        // The adapter is checked for null first, because some lists get theirs only after the
        // reply arrives.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static int material(Users.User user, int type, String content) throws Exception {
        // oneChatType 1 is used for text and 3 for image URLs in these tests. The new id is read
        // from data.id.
        return AppTest.call(BaseNetWorkAllApi.APP_ONE_KEY_HI_SAVE, user.token, "oneChatType", String.valueOf(type),
                "content", content).getAsJsonObject("data").get("id").getAsInt();
    }

    @Test
    public void textAndImageMaterialIsAddedThroughTheEditScreensAndDeleted() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800001101", 1, "阿杰");
        AppTest.loginAs(me);
        OneKeyHiEditActivity activity = Robolectric.buildActivity(OneKeyHiEditActivity.class).setup().get();
        // The first tab's fragment, whose add button opens the text editor.
        View first = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        first.findViewById(R.id.tv_add).performClick();
        Intent edit = nextStarted(activity);
        OneKeyTextEditActivity text = Robolectric.buildActivity(OneKeyTextEditActivity.class, edit).setup().get();
        // Saving empty text is refused with a toast.
        tap(text, R.id.tv_save);
        assertEquals("请填写内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(text, R.id.et_content, "你好呀，交个朋友");
        tap(text, R.id.tv_save);
        // Passes the editor's result back to the screen that started it, and the screen then shows
        // the new text in its list.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        RecyclerView texts = laidOut(first.findViewById(R.id.recycler_view), 1);
        assertEquals("你好呀，交个朋友", ((TextView) texts.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // Storage permission is granted so the image picker can open without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity, R.id.tab_third);
        View third = activity.getSupportFragmentManager().getFragments().get(2).requireView();
        AppTest.freshPickerTap();
        third.findViewById(R.id.tv_add).performClick();
        // Answers the picker with one image, and its upload is saved as image material whose
        // content contains "picked".
        AppTest.pickImages(1);
        waitFor(() -> server.oneKeyHi.materials.stream().anyMatch(m -> m.oneChatType == 3 && m.content.contains("picked")));

        // Deleting the text row removes that material on the server.
        texts.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> server.oneKeyHi.materials.stream().noneMatch(m -> m.content.equals("你好呀，交个朋友")));
    }

    @Test
    public void aCombinationIsBuiltInThreeStepsListedAndDeleted() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800001111", 1, "阿杰");
        AppTest.loginAs(me);
        material(me, 1, "晚上好");
        int image = material(me, 3, "http://127.0.0.1/files/a.png");

        OneKeyHiGroupSetActivity set = Robolectric.buildActivity(OneKeyHiGroupSetActivity.class).setup().get();
        // Going on without choosing a text is refused.
        tap(set, R.id.tv_next);
        assertEquals("请选择内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        laidOut(set.findViewById(R.id.rv_texts), 1).getChildAt(0).performClick();
        tap(set, R.id.tv_next);
        // A list reply fills the step shown when it lands: the (empty) voice list comes before skipping on.
        waitFor(() -> set.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        tap(set, R.id.tv_skip);
        laidOut(set.findViewById(R.id.rv_images), 1).getChildAt(0).performClick();
        tap(set, R.id.tv_next);
        waitFor(set::isFinishing);
        // The newest group holds the chosen text and image.
        OneKeyHi.Group group = server.oneKeyHi.groups.get(server.oneKeyHi.groups.size() - 1);
        assertEquals("晚上好", group.txt);
        assertEquals("http://127.0.0.1/files/a.png", group.image);

        OneKeyHiGroupActivity list = Robolectric.buildActivity(OneKeyHiGroupActivity.class).setup().get();
        RecyclerView groups = laidOut(list.findViewById(R.id.recycler_view), 1);
        // In edit mode, tapping a row selects it and btn_action deletes the selection on the
        // server.
        tap(list, R.id.tv_edit);
        groups.getChildAt(0).performClick();
        tap(list, R.id.btn_action);
        waitFor(() -> server.oneKeyHi.groups.stream().noneMatch(g -> g.id == group.id));
        // The image material id the server returned was positive.
        assertTrue(image > 0);
    }

    @Test
    public void anEmptyStepShowsItsListOnceMaterialIsAddedAndTheScreenResumes() throws Exception {
        AppTest.server();
        Users.User me = AppTest.account("13800001112", 1, "阿杰");
        AppTest.loginAs(me);
        org.robolectric.android.controller.ActivityController<OneKeyHiGroupSetActivity> controller =
                Robolectric.buildActivity(OneKeyHiGroupSetActivity.class).setup();
        OneKeyHiGroupSetActivity set = controller.get();
        // With no material, the step shows its empty view.
        waitFor(() -> set.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // Adds material behind the screen's back. Only the pause and resume that follow make it
        // reload.
        material(me, 1, "晚上好");
        controller.pause().resume();
        waitFor(() -> set.findViewById(R.id.rv_texts).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, set.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void theDialogGreetsTheRecommendedUsersThroughTheIm() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800001121", 1, "阿杰");
        AppTest.loginAs(me);
        AppTest.account("13800001122", 2, "小雨");
        int text = material(me, 1, "在吗");
        // Saves a group made of the one text, so the dialog has content to send.
        AppTest.call(BaseNetWorkAllApi.APP_ONE_KEY_HI_GROUP_SAVE, me.token, "ids", String.valueOf(text));

        PersonalDetailsActivity host = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        OneKeyHiGroupDialog dialog = new OneKeyHiGroupDialog(host);
        // The dialog's content list has two rows for this group.
        laidOut(dialog.getDialog().findViewById(R.id.rv_hi_content), 2);
        // Waits until the recommended users have loaded, before greeting them.
        waitFor(() -> dialog.getUserAdapter().getItemCount() > 0);
        // Greeting closes the dialog, and the server records who was greeted.
        dialog.getDialog().findViewById(R.id.btn_say_hi).performClick();
        waitFor(() -> !dialog.getDialog().isShowing());
        // The server offers women it holds; the first one greeted gets the text through the IM.
        String her = server.oneKeyHi.greetings.get(server.oneKeyHi.greetings.size() - 1).tengxuncodes.get(0);
        List<List<V2TIMMessage>> history = new ArrayList<>();
        // Reads up to 10 of the latest one-to-one messages with the first greeted user from the
        // IM.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(her, 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                history.add(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        waitFor(() -> !history.isEmpty());
        // The newest message is the group's text.
        assertEquals("在吗", history.get(0).get(0).getTextElem().getText());

        List<RecommendHiUserBean> users = new ArrayList<>();
        users.add(new RecommendHiUserBean());
        // A dialog given one blank user shows exactly one row.
        RecommendUserDialog recommend = new RecommendUserDialog(host, new ArrayList<>(users));
        recommend.getDialog().show();
        assertEquals(1, ((RecyclerView) recommend.getBinding().recyclerView).getAdapter().getItemCount());
    }
}
