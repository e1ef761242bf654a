/*
 * Opens the recommendation list as a logged-in man and checks that it shows only women, newest
 * first, and that a voice intro plays and stops. ShadowMediaPlayer is told the voice URL lasts
 * 8000 ms, and a create listener collects every player the app makes. Taps on the row cycle
 * through play, stop, replay on a new player, and replay after an error. Removing the fragment
 * releases the player.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.People;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class HomeRecommendFragmentTest {

    @Test
    public void listsWomenForAManAndPlaysAndStopsAVoiceIntro() throws Exception {
        AppServer server = AppTest.server();
        // Four accounts: the logged-in man, two women and another man; 晚晴 registers after 小雨, so
        // she is listed first.
        AppTest.loginAs(AppTest.account("13800011201", 1, "阿杰"));
        AppTest.account("13800011202", 2, "小雨");
        Users.User singer = AppTest.account("13800011203", 2, "晚晴");
        AppTest.account("13800011204", 1, "阿明");
        String voice = "http://127.0.0.1:" + server.port() + "/files/intro.mp3";
        // Only 晚晴 gets an 8-second voice intro, which is why 小雨's row hides its voice button.
        server.people.voices.put(singer.id, new People.Voice(voice, 8));
        // The device's player: it knows the recording's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(8000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Recording each created player lets the count show whether a tap reuses the old player or
        // makes a new one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recy_viewFans);
        // Rows arrive from the server, so the list is waited on and then laid out at 1080 by 2000
        // to create the row views.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // The newest women first; no man.
        View row = list.getChildAt(0);
        assertEquals("晚晴", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("小雨", ((TextView) list.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_voice).getVisibility());

        row.findViewById(R.id.iv_voice).performClick();
        // Playback starts only after preparation completes, so the state is polled rather than
        // asserted right after the tap.
        waitFor(() -> players.size() == 1 && ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(players.get(0).isPlaying());
        assertEquals(DataSource.toDataSource(voice), ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getDataSource());
        // A second tap on the same row stops it.
        row.findViewById(R.id.iv_voice).performClick();
        // Stopping happens at once and keeps the same player, so the count stays at 1.
        assertEquals(ShadowMediaPlayer.State.STOPPED, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState());
        assertEquals(1, players.size());
        // The next tap plays it on a new player and releases the stopped one.
        row.findViewById(R.id.iv_voice).performClick();
        waitFor(() -> players.size() == 2 && ((ShadowMediaPlayer) Shadow.extract(players.get(1))).getState() == ShadowMediaPlayer.State.STARTED);
        // END is the state of a released player.
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState());
        // After a playback error a tap plays it again.
        ((ShadowMediaPlayer) Shadow.extract(players.get(1))).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        row.findViewById(R.id.iv_voice).performClick();
        waitFor(() -> players.size() == 3 && ((ShadowMediaPlayer) Shadow.extract(players.get(2))).getState() == ShadowMediaPlayer.State.STARTED);
        // Leaving the screen releases the player.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment leaves the third player released.
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(players.get(2))).getState());
    }
}
