/*
 * Starts each activity named by a source file in the layouts package and checks that its content
 * frame gets a view; the class list comes from the source directory, not the manifest.
 */
package com.torteren.layouts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Objects;

/** Each layout-only activity opens and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class LayoutActivitiesTest {

    @Test
    public void everyLayoutActivityShowsItsLayout() throws Exception {
        // This relative path resolves against the working directory, so the test must run from the
        // module root.
        File dir = new File("src/main/java/com/torteren/layouts");
        String[] names = Objects.requireNonNull(dir.list());
        // This is an exact count, so adding or removing a file in that directory fails here.
        assertTrue(names.length == 30);
        for (String name : names) {
            Class<? extends Activity> type = Class.forName("com.torteren.layouts." + name.replace(".java", ""))
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(name, content.getChildCount() > 0);
        }
    }
}
