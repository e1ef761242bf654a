/*
 * Runs the video wall fragment in MainActivity against an AppTest server where a second account
 * has posted one video. The expected card is the first entry of the video-list API, read with the
 * viewer's token. The test checks that card's nickname and the single player view, then the two
 * screens its taps open and the ids they carry. It also checks that a follow reaches the server's
 * follow set, and that the player leaves STATE_IDLE when the fragment is marked visible and
 * returns to it when the fragment is removed.
 */
package com.torteren.secondmoveliveproject.activity.boy.videowall;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.VideoListShortSJActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import appserver.AppServer;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class VideoWallFragmentTest {

    /**
     * Every click in this file goes through AppTest.freshTap first; the taps below come one after
     * another on the same fragment.
     */
    private static void tap(View root, int id) throws ReflectiveOperationException {
        AppTest.freshTap();
        root.findViewById(id).performClick();
    }

    @Test
    public void showsTheFirstVideoWithItsOwnersCard() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800001001", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800001002", 2, "小雨");
        // The post carries an mp4 address, and the video-list request below is expected to return
        // it as the first entry.
        AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, her.token, "message", "海边", "imageType", "2", "image", "http://127.0.0.1/v1.mp4");
        JsonObject first = AppTest.call(BaseNetWorkAllApi.APP_VIDEO_LIST, me.token, "pageno", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoWallFragment fragment = new VideoWallFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        View root = fragment.requireView();
        TextView name = root.findViewById(R.id.tv_name);
        // The card name matching the first video's nick shows that the fragment's own load has
        // finished.
        waitFor(() -> first.get("nick").getAsString().contentEquals(name.getText()));
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.fl_video_container)).getChildCount());

        tap(root, R.id.fl_video_container);
        // The video screen gets the entry's id field as user_id, while the profile screen below
        // gets its usercode field as userid.
        Intent videos = nextStarted(host);
        assertEquals(VideoListShortSJActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(first.get("id").getAsString(), videos.getStringExtra("user_id"));
        tap(root, R.id.iv_header);
        Intent profile = nextStarted(host);
        assertEquals(PersonalDetailsActivityCSSJ.class.getName(), profile.getComponent().getClassName());
        assertEquals(first.get("usercode").getAsString(), profile.getStringExtra("userid"));

        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_follow).getVisibility());
        tap(root, R.id.tv_follow);
        waitFor(() -> root.findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        // The follow must land on the server: the viewer's follow set has to contain the video's
        // id field read as an int.
        assertTrue(server.profiles.follows.get(me.id).contains(first.get("id").getAsInt()));

        // Marking the fragment visible starts the player; removing the fragment with commitNow
        // must bring that same player back to STATE_IDLE.
        fragment.setVisibleToUser(true);
        xyz.doikki.videoplayer.player.VideoView player = (xyz.doikki.videoplayer.player.VideoView)
                ((ViewGroup) root.findViewById(R.id.fl_video_container)).getChildAt(0);
        assertTrue(player.getCurrentPlayState() != xyz.doikki.videoplayer.player.VideoView.STATE_IDLE);
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(xyz.doikki.videoplayer.player.VideoView.STATE_IDLE, player.getCurrentPlayState());
    }
}
