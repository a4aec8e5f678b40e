/*
 * Robolectric tests of two helpers. The first test checks that a snackbar helper shows its message
 * and action, reports the bar through its shown callback, and runs the click listener. The second
 * test checks that the custom tabs service proxy marshals warmup and newSession calls into a
 * Binder transaction and unmarshals the reply. RecordingBinder plays the remote side of that
 * transaction: it validates the interface token, records each transaction code with its single
 * argument, and replies with either an int or a written exception.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;
import android.view.View;
import android.widget.TextView;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.listener.SnackbarUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import customtabs.service.ICustomTabsService;

public class SnackbarAndTabsTest extends AppTest {
    @Test
    public void snackbarShowsMessageAndAction() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] clicked = new boolean[1];
        // The shown callback fills this list, so a size of exactly one proves that the bar
        // appeared once.
        List<Snackbar> shown = new ArrayList<>();
        SnackbarUtils.show(splash.findViewById(R.id.allow_button), "Storage is needed", Snackbar.LENGTH_INDEFINITE,
                "Settings", v -> clicked[0] = true, new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        shown.add(snackbar);
                    }
                });
        // Idling a second of main-looper time lets the show animation finish and onShown run;
        // without it the list is still empty.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, shown.size());
        View bar = shown.get(0).getView();
        assertTrue(bar.isShown());
        assertEquals("Storage is needed", ((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        TextView action = bar.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Settings", action.getText().toString());
        // performClick calls the action listener synchronously, so the flag can be checked on the
        // next line.
        action.performClick();
        assertTrue(clicked[0]);
    }

    /** The remote end: checks the token, records the code and its argument, answers with a given int. */
    static class RecordingBinder extends Binder {
        /**
         * Transaction codes are recorded in call order, which lets the test compare them against
         * [2, 3].
         */
        final List<Integer> codes = new ArrayList<>();
        final List<Object> args = new ArrayList<>();
        int answer = 1;
        boolean throwSecurity;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The proxy writes the interface token first, so it must be read first too; a
            // different token makes enforceInterface throw before anything is recorded.
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            codes.add(code);
            // Code 2 (warmup) carries a long, and any other code (here 3, newSession) carries the
            // callback's binder. Reads must match the proxy's write order.
            args.add(code == 2 ? (Object) data.readLong() : data.readStrongBinder());
            if (throwSecurity) {
                // writeException puts an exception header in the reply, which the proxy's reply
                // reading turns back into a thrown SecurityException.
                reply.writeException(new SecurityException("denied"));
            } else {
                reply.writeNoException();
                // The proxy maps the int to a boolean: with answer 1, warmup(7) returns true, and
                // with answer 0, newSession returns false.
                reply.writeInt(answer);
            }
            return true;
        }
    }

    /**
     * The methods are empty because only the object's identity matters: the proxy sends it as a
     * binder, and assertSame checks that the same object arrives at the other end.
     */
    static class Callback extends ICustomTabsCallback.Stub {
        @Override public void onNavigationEvent(int navigationEvent, Bundle extras) { }
        @Override public void extraCallback(String callbackName, Bundle args) { }
        @Override public void onMessageChannelReady(Bundle extras) { }
        @Override public void onPostMessage(String message, Bundle extras) { }
        @Override public void onRelationshipValidationResult(int relation, android.net.Uri origin, boolean result, Bundle extras) { }
    }

    @Test
    public void proxySendsWarmupAndNewSessionToTheBinder() throws RemoteException {
        RecordingBinder binder = new RecordingBinder();
        ICustomTabsService service = new ICustomTabsService.Stub.Proxy(binder);
        assertTrue(service.warmup(7L));
        Callback callback = new Callback();
        // Setting the answer to 0 before newSession shows that its false result comes from the
        // reply int, not from a constant.
        binder.answer = 0;
        assertFalse(service.newSession(callback));
        assertEquals(List.of(2, 3), binder.codes);
        assertEquals(7L, binder.args.get(0));
        assertSame(callback, binder.args.get(1));

        // An exception written by the remote side is rethrown to the caller.
        binder.throwSecurity = true;
        try {
            // Since throwSecurity is set, the reply holds the "denied" exception instead of an
            // int.
            service.warmup(0L);
            fail("remote exception not rethrown");
        } catch (SecurityException expected) {
            assertEquals("denied", expected.getMessage());
        }
    }
}
