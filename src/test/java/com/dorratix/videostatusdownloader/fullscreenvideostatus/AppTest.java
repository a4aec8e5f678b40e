package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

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
            throw new IllegalStateException(e);
        }
        System.setProperty("server.url", URL);
        System.setProperty("moreapps.url", URL);
    }

    /** AppUtils fixed its folders on the first test's storage: every test keeps that storage. */
    @Before
    public void sameExternalStorageAsAppUtils() {
        ShadowEnvironment.setExternalStorageDirectory(new File(AppUtils.appFolderPath).getParentFile().toPath());
    }

    /** Runs the main looper until the condition holds, letting background threads post back. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
