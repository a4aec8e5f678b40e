package com.karumi.dexter.listener;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {

    /**
     * Builds and queues a Snackbar; throws IllegalArgumentException when no
     * CoordinatorLayout or FrameLayout sits on the path from view up to the root.
     */
    public static void show(View view, String message, int duration, String action, View.OnClickListener clickListener, BaseTransientBottomBar.BaseCallback<Snackbar> transientBottomBarCallback) {

        Snackbar snackbar = Snackbar.make(view, message, duration);
        // The action is only touched when both action text and listener are given; an empty
        // action text hides the button and clears its listener.
        if (action != null && clickListener != null) {
            snackbar.setAction(action, clickListener);
        }

        if (transientBottomBarCallback != null) {
            snackbar.addCallback(transientBottomBarCallback);
        }

        snackbar.show();
    }

}
