/*
 * Opens the room-call dialog over MainActivity with six nearby women whose pictures point at the
 * test server, then waits until the sixth avatar has a Glide load attached and starts a room call.
 * It checks that the server's newest room is owned by this user and that ChatManager is in that
 * room. It also checks that the IM login belongs to this user and that the dialog closed.
 * Dismissing the dialog afterwards must end the call once the main looper idles.
 */
package com.torteren.secondmoveliveproject.dialog;

import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ImageView;

import com.by.im.manager.ChatManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.Calls;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class RoomCallDialogTest {

    @Test
    public void showsNearbyAvatarsAndStartsARoomCall() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800001041", 1, "阿杰");
        AppTest.loginAs(me);
        // Creates accounts 13800001050 to 13800001055, each female with the same test-server
        // picture.
        for (int i = 0; i < 6; i++) {
            AppTest.account("1380000105" + i, 2, "附近" + i).pic = "http://127.0.0.1:" + server.port() + "/files/none.png";
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();

        RoomCallDialog dialog = new RoomCallDialog(host);
        dialog.getDialog().show();
        // the turning ring never ends, and the paused main looper would run it without end
        dialog.getDialog().findViewById(R.id.iv_rotate).clearAnimation();
        // each of the six avatars is being loaded from a nearby user's picture
        ImageView sixth = dialog.getDialog().findViewById(R.id.iv_avatar6);
        // Glide keeps its target under this tag on the view, so a non-null tag shows the sixth
        // avatar's load was started.
        waitFor(() -> sixth.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);

        dialog.getDialog().findViewById(R.id.btn_start_call).performClick();
        waitFor(() -> ChatManager.getInstance().isInCall());
        Calls.Room room = server.calls.rooms.get(server.calls.rooms.size() - 1);
        assertEquals(me, room.owner);
        assertEquals(room.roomId, ChatManager.getInstance().getRoomId());
        // Work posted to the paused main looper must run before the IM login user can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(me.tengxuncode, V2TIMManager.getInstance().getLoginUser());
        assertFalse(dialog.getDialog().isShowing());

        // Dismissing the already hidden dialog still ends the call once the posted work runs.
        dialog.getDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ChatManager.getInstance().isInCall());
    }
}
