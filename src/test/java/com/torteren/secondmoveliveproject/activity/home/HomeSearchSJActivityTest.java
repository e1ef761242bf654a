/*
 * Drives the home search filter screen under Robolectric against the in-process test server set up
 * by AppTest. The first test picks sex, auth status, education, an age range and a city, then
 * finishes the screen and checks the result extras. It then opens fresh screens to see the choices
 * restored, re-picked and reset. The second test checks that searching an id opens that user's
 * profile or shows a message. The helpers tap a view, lay out the list in the resulting dialog or
 * popup so its rows exist, click the row whose text matches, and idle the main looper so the
 * click's handlers run before the next assertion.
 */
package com.torteren.secondmoveliveproject.activity.home;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchSJActivityTest {

    /**
     * Runs create, start and resume, so the views and any saved filters are in place before the
     * test touches them.
     */
    private static HomeSearchSJActivity open() {
        return Robolectric.buildActivity(HomeSearchSJActivity.class).setup().get();
    }

    /** Picks the option with the text in the option dialog that the tap opened. */
    private static void pickOption(HomeSearchSJActivity activity, int id, String text) {
        tap(activity, id);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // the loop below would see zero options.
        layout(options);
        // Does not stop at the first match; every option whose text equals the text is clicked.
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            if (option.getText().toString().equals(text)) {
                option.performClick();
            }
        }
        // Runs the work the click posted to the main thread, so the label is updated by the time
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View view) {
        // Fixed 1080 by 4000 pixel bounds; only rows that fit in this area get views, so a row
        // lower down is not seen by the callers.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** Taps the row of the popup's column that shows the text. */
    private static void tapRow(View popup, int column, String text) {
        RecyclerView list = popup.findViewById(column);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_sf_or_City);
            if (row.getText().toString().equals(text)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test here rather than letting a later assertion report a confusing value.
        throw new AssertionError("no row " + text);
    }

    private static View latestPopup() {
        // Each tap on the age or address label shows a new popup, so callers fetch this again
        // after every tap instead of keeping a reference.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void theChosenFiltersAreSavedAndShownOnTheNextOpen() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800011101", 1, "阿杰"));
        HomeSearchSJActivity activity = open();
        // Before any choice is saved, the sex filter shows "女".
        assertEquals("女", activity.tvSex.getText().toString());

        pickOption(activity, R.id.tvSex, "男");
        pickOption(activity, R.id.tvAuthStatus, "真人认证");
        pickOption(activity, R.id.tvEducation, "本科及以上");

        tap(activity, R.id.tvAge);
        // Worked example: a minimum of 25 and then a maximum of 30 give the label 25岁-30岁, and
        // confirming a reopened picker untouched keeps it.
        tapRow(latestPopup(), R.id.recy_left_sheng, "25");
        tapRow(latestPopup(), R.id.recy_right_city, "30");
        tapIn(latestPopup(), R.id.tv_city_queding);
        assertEquals("25岁-30岁", activity.tvAge.getText().toString());
        tap(activity, R.id.tvAge);
        tapIn(latestPopup(), R.id.tv_city_queding);
        assertEquals("25岁-30岁", activity.tvAge.getText().toString());
        tap(activity, R.id.tvAge);
        // Only a minimum of 30 is picked while the maximum is still 30; the label then shows
        // 30岁-31岁.
        tapRow(latestPopup(), R.id.recy_left_sheng, "30");
        tapIn(latestPopup(), R.id.tv_city_queding);
        assertEquals("30岁-31岁", activity.tvAge.getText().toString());

        // The city list comes from the server; the picker shows what has arrived when it opens.
        waitFor(() -> {
            // Each attempt opens the picker; an empty province list is closed with the finish
            // button, so the next attempt opens a fresh popup with whatever has arrived.
            tap(activity, R.id.tvAddress);
            RecyclerView provinces = latestPopup().findViewById(R.id.recy_left_sheng);
            layout(provinces);
            boolean loaded = provinces.getAdapter().getItemCount() > 0;
            if (!loaded) {
                tapIn(latestPopup(), R.id.tv_finish);
            }
            return loaded;
        });
        tapRow(latestPopup(), R.id.recy_left_sheng, "广东");
        tapRow(latestPopup(), R.id.recy_right_city, "深圳");
        tapIn(latestPopup(), R.id.tv_city_queding);
        assertEquals("深圳", activity.tvAddress.getText().toString());

        // Completing finishes the screen with a result intent: gender "1" follows the pick of 男,
        // and ageMax "31" is the maximum the label showed.
        tap(activity, R.id.tvComplete);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("1", result.getStringExtra("gender"));
        assertEquals("440300", result.getStringExtra("cityCode"));
        assertEquals("31", result.getStringExtra("ageMax"));

        // A new instance reads the saved filters, so every label matches what was chosen above.
        HomeSearchSJActivity again = open();
        assertEquals("男", again.tvSex.getText().toString());
        assertEquals("30岁-31岁", again.tvAge.getText().toString());
        assertEquals("真人认证", again.tvAuthStatus.getText().toString());
        assertEquals("本科及以上", again.tvEducation.getText().toString());
        assertEquals("深圳", again.tvAddress.getText().toString());
        tap(again, R.id.tvAge);
        tapRow(latestPopup(), R.id.recy_left_sheng, "30");
        tapRow(latestPopup(), R.id.recy_right_city, "40");
        // Two taps in the right column: the later one, 31, is what ends up in ageMax.
        tapRow(latestPopup(), R.id.recy_right_city, "31");
        tapIn(latestPopup(), R.id.tv_city_queding);
        tap(again, R.id.tvComplete);
        assertEquals("31", shadowOf(again).getResultIntent().getStringExtra("ageMax"));
        // The city code carries over even though the city was not picked again on this screen.
        assertEquals("440300", shadowOf(again).getResultIntent().getStringExtra("cityCode"));

        HomeSearchSJActivity reset = open();
        // Reset returns a result straight away, with the auth filter cleared to an empty string.
        tap(reset, R.id.tvReset);
        assertEquals("", shadowOf(reset).getResultIntent().getStringExtra("realAuthStatus"));
    }

    /**
     * Clicks a view inside a popup rather than on the activity, then idles so its handlers run.
     */
    private static void tapIn(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchingAnIdOpensThatUsersPageAndTellsWhenThereIsNone() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800011111", 1, "阿杰"));
        Users.User her = AppTest.account("13800011112", 2, "小雨");
        HomeSearchSJActivity activity = open();

        // The search box takes the numeric user id; a match opens that user's profile as seen by
        // someone else.
        type(activity, R.id.etSearch, String.valueOf(her.id));
        tap(activity, R.id.tvSearch);
        Intent page = nextStarted(activity);
        assertEquals(PersonalDetailsActivityCSSJ.class.getName(), page.getComponent().getClassName());
        assertEquals(String.valueOf(her.id), page.getStringExtra("userid"));
        assertEquals("other", page.getStringExtra("isSelfOrOther"));

        type(activity, R.id.etSearch, "99999999");
        tap(activity, R.id.tvSearch);
        // Polled because the lookup goes to the server; an unknown id yields the toast 用户不存在.
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.etSearch, "");
        tap(activity, R.id.tvSearch);
        // An empty query shows a different message, 搜索的用户不存在.
        waitFor(() -> "搜索的用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
