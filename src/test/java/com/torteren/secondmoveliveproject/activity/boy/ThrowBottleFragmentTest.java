/*
 * Drives the bottle screen inside a real MainActivity, with an account logged in on the AppTest
 * server. A pick fills the card from the local BoyProfileDefaults messages and switches the action
 * button to its reply label. Throwing then opens the reply form, and confirming hides and empties
 * it. Only clicks and view state are checked, because the main looper is never run.
 */
package com.torteren.secondmoveliveproject.activity.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main looper is not run here: the bottles drifting across the screen never stop. */
@RunWith(RobolectricTestRunner.class)
public class ThrowBottleFragmentTest {

    @Test
    public void pickingShowsALocalMessageAndThrowingSendsTheBottleAway() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800000991", 1, "阿杰"));
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThrowBottleFragment fragment = new ThrowBottleFragment();
        // commitNow attaches the fragment synchronously, so requireView has a view at once; a
        // plain commit would stay queued on a looper this test never runs.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
        View root = fragment.requireView();
        ViewGroup center = root.findViewById(R.id.cl_bottle_content2);

        root.findViewById(R.id.tv_pick_bottle).performClick();
        String message = ((TextView) root.findViewById(R.id.tv_bottle_content)).getText().toString();
        // Which default message gets picked is not fixed, so the test only checks that the shown
        // text is one of them.
        assertTrue(BoyProfileDefaults.instance.getBottleMessages().contains(message));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cv_user_header_layout).getVisibility());
        assertEquals("回复", ((TextView) root.findViewById(R.id.tv_throw_bottle_yes)).getText().toString());
        // The centre container holds one child after the pick, and the same single child is
        // expected again after the throw.
        assertEquals(1, center.getChildCount());

        root.findViewById(R.id.tv_throw_bottle).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_bottle_content_layout).getVisibility());
        assertEquals("扔出去", ((TextView) root.findViewById(R.id.tv_throw_bottle_yes)).getText().toString());
        ((EditText) root.findViewById(R.id.et_bottle_content_re)).setText("你好，陌生人");
        // Confirming with text typed must hide the form and clear the field, so the next reply
        // starts blank.
        root.findViewById(R.id.tv_throw_bottle_yes).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.ll_bottle_content_layout).getVisibility());
        assertEquals("", ((EditText) root.findViewById(R.id.et_bottle_content_re)).getText().toString());
        assertEquals(1, center.getChildCount());
    }
}
