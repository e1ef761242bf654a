/*
 * Starts the server replacement, resolves the launcher activity through the package manager and
 * drives it through setup. It then walks the window's view tree for visible texts, renders the
 * decor view into a PNG and checks that the login choice texts are present. The walk and the
 * picture come before the assertions, so a failing run still prints the texts and writes the
 * picture.
 */
package com.torteren.secondmoveliveproject;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.torteren.secondmoveliveproject.base.BaseAppLication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, as Android does it: the Application from the manifest, then the launcher
 * activity, with the server replacement running. Prints the screen's visible texts and writes
 * target/start.png. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void appStartsOnTheLoginChoice() throws Exception {
        // This must come before the activity starts, so the app's requests go to the local port it
        // sets.
        AppTest.server();
        System.out.println("Server replacement: " + System.getProperty("app.server"));
        Context app = ApplicationProvider.getApplicationContext();
        assertTrue(app instanceof BaseAppLication);
        // This is null when the manifest declares no launcher activity, which would fail on the
        // next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + texts);
        // The bitmap uses the size the decor view got during setup's layout; a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new java.io.File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");

        // contains compares whole strings, so each expected text must be one view's entire text.
        assertTrue(texts.toString(), texts.contains("密码登录") && texts.contains("手机验证码登录"));
        assertTrue(texts.toString(), texts.contains("《用户协议》") && texts.contains("《隐私政策》"));
    }

    /**
     * Walks the tree depth-first in child order; a view that is not VISIBLE is skipped along with
     * its whole subtree, and empty texts are left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
