/*
 * Checks ReportActivityCSSJ opened for a user report through the "leixing" and "JubaoID" extras.
 * Submitting with no reason shows a toast and stores nothing. After the second reason is chosen
 * and a description typed, submitting finishes the activity and appends exactly one Mine.Report
 * holding the reporter id, type, reported id, reason text and description.
 */
package com.torteren.secondmoveliveproject.activity.dongtai;

import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioGroup;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Mine;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityCSSJTest {

    @Test
    public void aReasonAndDescriptionAreStoredWithReporterAndReportedUser() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800021001", 1, "阿杰");
        Users.User other = AppTest.account("13800021002", 2, "小雨");
        AppTest.loginAs(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivityCSSJ.class)
                .putExtra("leixing", "user").putExtra("JubaoID", String.valueOf(other.id));
        ReportActivityCSSJ activity = Robolectric.buildActivity(ReportActivityCSSJ.class, intent).setup().get();
        // Counting first keeps the checks independent of whatever server.mine.reports already
        // holds.
        int before = server.mine.reports.size();
        tap(activity, R.id.tv_submit);
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.mine.reports.size());

        RadioGroup reasons = activity.findViewById(R.id.rg_reason);
        // Child 1 of rg_reason is the option whose stored text is "广告骚扰", as the final equality
        // shows, and performClick checks that radio button.
        reasons.getChildAt(1).performClick();
        type(activity, R.id.et_content, "反复发广告");
        tap(activity, R.id.tv_submit);
        waitFor(activity::isFinishing);
        assertEquals(before + 1, server.mine.reports.size());
        // Mine.Report is compared with equals, so all five fields must match, and get(before) is
        // the entry this submit appended.
        assertEquals(new Mine.Report(me.id, "user", String.valueOf(other.id), "广告骚扰", "反复发广告"), server.mine.reports.get(before));
    }
}
