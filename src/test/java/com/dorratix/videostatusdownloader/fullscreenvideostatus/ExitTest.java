/*
 * Drives the exit screen that opens when back is pressed on the main screen. With an empty
 * more-apps list, the list row is hidden and "No" closes only that screen. After a splash run has
 * loaded two entries, the row shows them in a RecyclerView and "Yes" calls finishAffinity.
 * AffinityShadow replaces Activity's shadow for every activity in this class so finishAffinity
 * calls can be counted in a static counter, which the test zeroes before checking.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.ExitActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@Config(shadows = ExitTest.AffinityShadow.class)
public class ExitTest extends AppTest {
    /** Records finishAffinity, which Robolectric otherwise reports like a plain finish. */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        /**
         * Static, so it counts calls from every activity and carries over between runs unless
         * reset to 0.
         */
        static int affinityCalls;

        @Implementation
        protected void finishAffinity() {
            affinityCalls++;
            // Calling super keeps Robolectric's own finishing, so isFinishing still becomes true
            // after "Yes".
            super.finishAffinity();
        }
    }

    /** Back on the main screen opens the exit screen, as the app does. */
    private ExitActivity openExit() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        SplashActivity.showMainScreenInterstitial = 0;
        SplashActivity.showOfflineInterstitial = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Intents queued while MainActivity was set up are dropped, so the next started activity
        // is the one from the back press.
        shadowOf(app).clearNextStartedActivities();
        main.onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());
        // The exit screen is built from the captured intent so it receives whatever extras the
        // main screen sent.
        return Robolectric.buildActivity(ExitActivity.class, next).setup().get();
    }

    @Test
    public void moreAppsFromBackendThenYesFinishesTaskNoFinishesScreen() throws Exception {
        // Before any more-apps fetch the list is empty and its row hidden; "No" closes only the screen.
        SplashActivity.moreAppList = new ArrayList<>();
        AffinityShadow.affinityCalls = 0;
        ExitActivity empty = openExit();
        assertEquals(View.GONE, empty.moreAppsLayout.getVisibility());
        empty.findViewById(R.id.tvNo).performClick();
        assertTrue(empty.isFinishing());
        assertEquals(0, AffinityShadow.affinityCalls);

        // A splash started after a fetch set moreappshow to 1 loads the list for account "maxload".
        SplashActivity.showMoreApps = 1;
        Robolectric.buildActivity(SplashActivity.class).setup();
        // waitFor polls until the splash's background load has stored both entries; showMoreApps
        // goes back to 0 afterwards so later starts begin with it off.
        waitFor(() -> SplashActivity.moreAppList.size() == 2);
        SplashActivity.showMoreApps = 0;

        ExitActivity exit = openExit();
        assertEquals(View.VISIBLE, exit.moreAppsLayout.getVisibility());
        RecyclerView list = exit.listView;
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerView creates child rows only after measure and layout: the width is exactly 1080
        // and the height at most 600.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.rv_textView)).getText().toString());
        assertEquals("Ringtones", ((TextView) list.getChildAt(1).findViewById(R.id.rv_textView)).getText().toString());

        // "Yes" finishes the whole task.
        exit.findViewById(R.id.tvYes).performClick();
        assertEquals(1, AffinityShadow.affinityCalls);
        assertTrue(exit.isFinishing());
    }
}
