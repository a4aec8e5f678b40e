/*
 * Tests the main screen. Categories from the backend become tabs, and a reply with no list or an
 * error reply shows the no-data view. Ad slots hide after no fill. Drawer items start the
 * favourite, saved and statuses screens and record a "currentStatus" preference, and a one-time
 * offline dialog leads to a market link. setUp zeroes the interstitial switches and sets
 * backPressCount to 1 before each test. tearDown restores the offline switch, ad counter and
 * package prefix, because SplashActivity keeps them in static fields shared by every test.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.FavoriteActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SavedActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WhatsAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.listener.CategoryCallback;
import app.util.AppUtils;

public class MainTest extends AppTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SplashActivity.showMainScreenInterstitial = 0;
        SplashActivity.showOfflineInterstitial = 0;
        SplashActivity.backPressCount = 1;
    }

    @After
    public void tearDown() {
        SplashActivity.showOfflineInterstitial = 0;
        SplashActivity.adCounter = 1;
        SplashActivity.packageNamePrefix = "com.";
    }

    /**
     * Deletes depth-first, children before the directory, since File.delete does not remove a
     * non-empty directory; listFiles is null for a plain file or a missing path, which ends the
     * recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /**
     * Assumes an activity was started; with none queued, getNextStartedActivity returns null and
     * this throws.
     */
    private String startedActivity() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private String currentStatus() {
        // Returns null when the key was never written, which is how a drawer action that stores
        // nothing is detected.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("currentStatus", null);
    }

    @Test
    public void categoriesBecomeTabsAndNullListShowsNoData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The backend is expected to give four tabs, with "Love" at index 1.
        waitFor(() -> main.tabLayout.getTabCount() == 4);
        assertEquals("Love", main.tabLayout.getTabAt(1).getText().toString());
        assertEquals(View.INVISIBLE, main.noDataLayout.getVisibility());

        // The backend answers an unknown token without a category list.
        main.apiInterface.getCatList("Bearer unknown").enqueue(new CategoryCallback(main));
        waitFor(() -> main.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.tabLayout.getVisibility());
        assertEquals(View.INVISIBLE, main.viewPager.getVisibility());
    }

    @Test
    public void errorReplyToCategoriesShowsNoData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.tabLayout.getTabCount() == 4);
        // An HTTP 500 error response is handed straight to onResponse on the test thread, so the
        // views can be checked without waiting.
        new CategoryCallback(main).onResponse(main.apiInterface.getCatList("Bearer unknown"),
                retrofit2.Response.error(500, okhttp3.ResponseBody.create(null, "")));
        assertEquals(View.VISIBLE, main.noDataLayout.getVisibility());
        assertEquals(View.GONE, main.tabLayout.getVisibility());
    }

    @Test
    public void adSlotsAreHiddenAfterNoFill() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the pending ad callbacks before the slots' visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.facebookAdText.getVisibility());
        assertEquals(View.GONE, main.googleAdFrame.getVisibility());
        assertEquals(View.GONE, main.facebookAdLayout.getVisibility());
    }

    @Test
    public void drawerOpensFavouriteAndSavedAndKeepsCheckedItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = MainActivity.navigationView.getMenu();
        // performIdentifierAction runs the drawer's item handler as a tap would; favourites stores
        // "2" as currentStatus.
        menu.performIdentifierAction(R.id.nav_favorite, 0);
        assertEquals(FavoriteActivity.class.getName(), startedActivity());
        assertEquals("2", currentStatus());

        menu.performIdentifierAction(R.id.nav_saved, 0);
        assertEquals(SavedActivity.class.getName(), startedActivity());
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(menu.findItem(R.id.nav_saved).isChecked());
        assertFalse(menu.findItem(R.id.nav_home).isChecked());

        // navigationView is static, so a new MainActivity still shows "saved" checked.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(MainActivity.navigationView.getMenu().findItem(R.id.nav_saved).isChecked());
    }

    @Test
    public void drawerWhatsAppNeedsTheStatusesFolder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = MainActivity.navigationView.getMenu();
        File statuses = new File(AppUtils.whatsAppPath);
        // With the statuses folder removed, the item only shows a toast: no activity starts and no
        // preference is written.
        delete(statuses);
        menu.performIdentifierAction(R.id.nav_whatsapp_status, 0);
        assertEquals("WhatsApp Not Detected, Please install it first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(currentStatus());

        // Once the folder exists, the same item starts the statuses screen and stores "4".
        assertTrue(statuses.mkdirs());
        menu.performIdentifierAction(R.id.nav_whatsapp_status, 0);
        assertEquals(WhatsAppActivity.class.getName(), startedActivity());
        assertEquals("4", currentStatus());
        delete(statuses);
    }

    @Test
    public void offlineDialogOnceOpensStorePage() {
        // An offline switch and ad counter of 1 make the dialog show at start. Its positive button
        // opens a market details link built from packageNamePrefix, delivered after the looper
        // idles.
        SplashActivity.showOfflineInterstitial = 1;
        SplashActivity.adCounter = 1;
        SplashActivity.packageNamePrefix = "org.example.promoted";
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=org.example.promoted", shadowOf(app).getNextStartedActivity().getDataString());

        // The recorded dialog is cleared so that any dialog from the second MainActivity would be
        // seen; none must show the second time.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
