/*
 * Checks the video tab's summon index and its three entries inside MainActivity. The local tap
 * helper clicks a view in the fragment and then drains the main looper, so each later tap is
 * accepted again. The index advances as the shadow main looper's clock is moved, and is saved in
 * SPUtils. The summon and rank buttons start their activities, and the help button opens an
 * explanation dialog.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.RankActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.VideoOnlineMatchingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeVideoFragmentTest {

    private static void tap(HomeVideoFragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSummonIndexRisesEachMinuteAndTheEntriesOpenTheirScreens() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeVideoFragment fragment = new HomeVideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        TextView index = fragment.requireView().findViewById(R.id.tv_zhzs_num);

        // One second in, the index reads 345; a further 60 seconds add 5, giving 350.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("345", index.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("350", index.getText().toString());
        // The raised index is also saved under sp_zhzs_num_key.
        assertEquals(350, SPUtils.getInstance().getInt("sp_zhzs_num_key"));

        // A tap goes through ButterKnife's debouncing listener, which takes taps again once the main thread runs.
        tap(fragment, R.id.iv_zhaohuan);
        Intent matching = nextStarted(host);
        assertEquals(VideoOnlineMatchingActivity.class.getName(), matching.getComponent().getClassName());
        // The summon entry passes type "22" to the matching screen.
        assertEquals("22", matching.getStringExtra("type"));

        tap(fragment, R.id.iv_rank);
        Intent rank = nextStarted(host);
        assertEquals(RankActivityCSSJ.class.getName(), rank.getComponent().getClassName());

        tap(fragment, R.id.iv_zhzs_help);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        // The help button opens a dialog rather than a screen, so its title is read from the
        // latest dialog.
        assertEquals("召唤指数说明", title.getText().toString());
    }
}
