/*
 * Robolectric tests of the splash activity: the privacy dialog opened from its allow button, what
 * each dialog button does, and remote configuration read from a JSON file. The JSON file's path is
 * handed over through the remote.config system property. Config values land in static
 * SplashActivity fields that outlive a single test, so setUp and tearDown restore them and clear
 * the property. Each test builds the activity, clicks through, and then advances the main looper's
 * clock to see which activity, if any, starts next.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

public class SplashTest extends AppTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both storage permissions are granted up front, so the splash runs as if the user had
        // already allowed them.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // This static flag would otherwise carry a value from an earlier test that blocks
        // navigation.
        SplashActivity.appRemoveFlag = 0;
    }

    @After
    public void tearDown() {
        // Clearing the property means a later test reads no leftover config file.
        System.clearProperty("remote.config");
        SplashActivity.appRemoveFlag = 0;
        SplashActivity.showMainScreenInterstitial = 0;
        SplashActivity.showOfflineInterstitial = 0;
        SplashActivity.showMoreApps = 0;
        SplashActivity.packageNamePrefix = "com.";
    }

    private void remoteConfig(String json) throws Exception {
        // The temporary file is removed when the JVM exits; only its path is passed on, through
        // the system property.
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("remote.config", file.getPath());
    }

    private Dialog privacyDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The allow button opens the privacy dialog, and getLatestDialog returns the most recently
        // shown dialog, which is that one.
        splash.findViewById(R.id.allow_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void assertMainStartedAfterSplash() {
        // Four seconds of looper time runs every post delayed within that window; the next started
        // activity must then be MainActivity.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void privacyAllowStoresFirstTimeViewsAndOpensMain() {
        privacyDialog().findViewById(R.id.allow).performClick();
        assertTrue(prefs.getBoolean("FirstTimeViews", false));
        assertMainStartedAfterSplash();
    }

    @Test
    public void privacyNotNowOpensMainWithoutStoringFlag() {
        Dialog dialog = privacyDialog();
        dialog.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());
        // contains, not getBoolean, proves that the key was never written at all, not merely
        // written as false.
        assertFalse(prefs.contains("FirstTimeViews"));
        assertMainStartedAfterSplash();
    }

    @Test
    public void remoteConfigIsAppliedAndAppRemoveBlocksWithUpdateDialog() throws Exception {
        // AppRemove "1" is the value that blocks the app; the other entries set the ad ids and the
        // three flags checked below.
        remoteConfig("{\"google_banner\":\"banner-1\",\"google_native_home\":\"native-home-1\","
                + "\"AppRemove\":\"1\",\"play_store_linl\":\"org.example.newapp\","
                + "\"google_intr_MainScreen_Adsshow\":\"0\",\"show_offline_inter\":\"1\",\"moreappshow\":\"0\"}");
        // With the privacy flag already stored, the dialog that appears after the click is the
        // update dialog, not the privacy one.
        prefs.edit().putBoolean("FirstTimeViews", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("banner-1", SplashActivity.bannerAdId);
        assertEquals("native-home-1", SplashActivity.nativeHomeAdId);
        assertEquals(1, SplashActivity.showOfflineInterstitial);

        splash.findViewById(R.id.allow_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so back cannot dismiss it and get past the block.
        assertFalse(shadowOf(dialog).isCancelable());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // A null next activity after the four seconds shows that AppRemove stopped the move to
        // MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog.findViewById(R.id.btnUpdateApp).performClick();
        assertEquals("market://details?id=org.example.newapp", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void nonNumericAppRemoveStopsTheLaterAssignments() throws Exception {
        remoteConfig("{\"google_banner\":\"banner-2\",\"AppRemove\":\"yes\","
                + "\"play_store_linl\":\"org.example.other\",\"show_offline_inter\":\"1\"}");
        NumberFormatException thrown = null;
        try {
            // The exception may surface either in create or when the looper runs posted work, so
            // both calls sit inside the try.
            Robolectric.buildActivity(SplashActivity.class).create();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (NumberFormatException e) {
            thrown = e;
        }
        assertNotNull(thrown);
        assertEquals("banner-2", SplashActivity.bannerAdId);
        assertEquals(0, SplashActivity.appRemoveFlag);
        assertEquals("com.", SplashActivity.packageNamePrefix);
        assertEquals(0, SplashActivity.showOfflineInterstitial);
    }
}
