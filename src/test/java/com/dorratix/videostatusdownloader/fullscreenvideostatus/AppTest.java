package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.database.HelperClass;

import app.util.AppUtils;
import backend.BackendServer;

/**
 * Starts the backend stand-in once on a free local port and points the app's server settings at
 * it, before any app class reads them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String URL;

    static {
        try {
            HttpServer server = BackendServer.start(0);
            URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException e) {
            // If the server cannot start, the class fails to initialise and every test class using
            // it fails.
            throw new IllegalStateException(e);
        }
        // Set in the static block so the values exist before any test touches app classes that
        // read them.
        System.setProperty("server.url", URL);
        System.setProperty("moreapps.url", URL);
    }

    /** AppUtils fixed its folders on the first test's storage: every test keeps that storage. */
    @Before
    public void sameExternalStorageAsAppUtils() {
        ShadowEnvironment.setExternalStorageDirectory(new File(AppUtils.savedDirectoryPath).getParentFile().toPath());
    }

    /** The app's database helper is one instance for the whole run: each test starts with no videos stored. */
    @Before
    public void emptyVideoTable() {
        HelperClass.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("favVideos", null, null);
    }

    /**
     * Lets every call the app made be answered and its answer delivered before the test ends, so
     * that no answer posted later runs in the next test. Settled three times in a row: the main
     * looper has nothing due, and no worker that makes the app's calls runs (OkHttp's, AsyncTask's,
     * Glide's and the executor pools' threads wait while idle).
     */
    @After
    public void deliverEveryAnswer() throws InterruptedException {
        int settled = 0;
        // Up to 200 rounds of 50 ms, about 10 s. One busy round resets the count, so three quiet
        // rounds must come in a row.
        for (int i = 0; i < 200 && settled < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            settled = settled() ? settled + 1 : 0;
        }
        assertEquals(3, settled);
    }

    private static boolean settled() {
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            return false;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            // Workers are recognised only by these thread-name prefixes; all other threads are
            // ignored.
            boolean worker = name.startsWith("OkHttp") || name.startsWith("AsyncTask") || name.startsWith("glide") || name.startsWith("pool-") || name.startsWith("DLTask");
            Thread.State state = thread.getState();
            // A worker parked in WAITING or TIMED_WAITING counts as idle. RUNNABLE or BLOCKED
            // means a call is still in flight.
            if (worker && state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper until the condition holds, letting background threads post back. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Same 10 s limit as above; the assert fails if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
