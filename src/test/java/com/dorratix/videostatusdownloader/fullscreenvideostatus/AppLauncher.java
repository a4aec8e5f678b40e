/*
 * Drives the app under Robolectric with native graphics through the splash screen, the privacy
 * dialog and, if it appears, Dexter's permission activity, then builds MainActivity from the
 * intent the app started. Between steps it runs the main looper and advances its clock. If no next
 * activity was started, it shows the splash again and returns without opening MainActivity.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Plays the device's part for one start of the app: launches SplashActivity, answers the
 * storage prompt as a user who allows it, taps allow on the privacy dialog and follows the app
 * to its main screen. Each screen is printed and saved as target/screen-N.png. Run it as the
 * README says, with the backend stand-in started first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the screens shown; show increments it before using it, so PNG numbering starts at 1.
     */
    private int screens;

    @Test
    public void launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time lets delayed work posted on the main thread run before the
        // first capture.
        idle(1);
        show("SplashActivity", splash.getWindow().getDecorView());
        splash.findViewById(R.id.allow_button).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        idle(0); // lays the dialog out before it is drawn
        show("privacy dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.allow).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Dexter asks for permissions from its own activity, so the prompt is answered only when
        // that activity is the next one started.
        if (next != null && DexterActivity.class.getName().equals(next.getComponent().getClassName())) {
            DexterActivity prompt = Robolectric.buildActivity(DexterActivity.class, next).setup().get();
            String[] permissions = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
            System.out.println("== storage prompt: allow " + String.join(", ", permissions));
            // Grants the permissions first, then delivers results with the request code the prompt
            // used, so any check made after the callback finds them held.
            shadowOf(app).grantPermissions(permissions);
            int[] results = new int[permissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            prompt.onRequestPermissionsResult(shadowOf(prompt).getLastRequestedPermission().requestCode, permissions, results);
            // After the grant, next is replaced by whatever activity the app starts following the
            // permission answer.
            next = shadowOf(app).getNextStartedActivity();
        }
        // Four seconds of looper time; next is read again afterwards in case the start happened
        // during that wait.
        idle(4);
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            show("SplashActivity", splash.getWindow().getDecorView());
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Polls up to 100 times with a 100 ms sleep, about ten seconds in all, until tabs exist
        // and the pager shows some text, so background loads can post their results.
        for (int i = 0; i < 100 && !loaded(main); i++) {
            idle(0);
            Thread.sleep(100);
        }
        idle(1);
        show("MainActivity", main.getWindow().getDecorView());
    }

    private boolean loaded(MainActivity main) {
        return main.tabLayout.getTabCount() > 0 && texts(main.viewPager, new StringBuilder()).length() > 0;
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        // idle runs the tasks that are already due; idleMainLooper then advances the clock by the
        // given seconds and runs the tasks that come due within them.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private void show(String name, View root) throws Exception {
        System.out.println("== screen " + (++screens) + ": " + name);
        System.out.println(texts(root, new StringBuilder()));
        // Each side is at least 1 px, because createBitmap rejects a zero width or height from a
        // view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "screen-" + screens + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Views that are not shown are skipped together with their children, so only visible text
        // is printed.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
