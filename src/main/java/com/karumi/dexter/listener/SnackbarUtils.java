package com.karumi.dexter.listener;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.karumi.dexter.R;

import e.d.b.d.y.o;
import e.d.b.d.y.p;

import java.util.ArrayList;

public class SnackbarUtils {

    /**
     * Builds and queues a Snackbar by hand; throws IllegalArgumentException when no
     * CoordinatorLayout or FrameLayout sits on the path from view up to the root.
     */
    public static void show(View view, String message, int duration, String action, View.OnClickListener clickListener, BaseTransientBottomBar.f_2<Snackbar> transientBottomBarCallback) {

        ViewGroup viewGroup = null;
        int[] attrs = Snackbar.u;

        // Walks up the parents: a CoordinatorLayout or the android.R.id.content frame stops the
        // walk at once, while any other FrameLayout is kept as a fallback that a higher match can
        // replace.
        do {
            if (view instanceof CoordinatorLayout) {
                viewGroup = (ViewGroup) view;
                break;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    viewGroup = (ViewGroup) view;
                    break;
                } else {
                    viewGroup = (ViewGroup) view;
                }
            }

            if (view != null) {
                ViewParent parent = view.getParent();
                // A parent that is not a View, such as the view root, ends the walk.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        if (viewGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        } else {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            TypedArray a = viewGroup.getContext().obtainStyledAttributes(attrs);
            // Both attributes must resolve to a resource for the Material layout to be used; if
            // either is missing (-1) the older design layout is inflated.
            int backgroundColor = a.getResourceId(0, -1);
            int maxWidth = a.getResourceId(1, -1);
            // The TypedArray is recycled right after reading so it returns to the pool.
            a.recycle();
            int defaultId = backgroundColor != -1 && maxWidth != -1 ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include;
            SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(defaultId, viewGroup, false);
            Snackbar snackbar = new Snackbar(viewGroup, content, content);
            ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getMessageView().setText(message);
            snackbar.e_3 = duration;
            // The action is only touched when both action text and listener are given; an empty
            // action text hides the button and clears its listener.
            if (action != null && clickListener != null) {
                TextView tv = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
                if (TextUtils.isEmpty(action)) {
                    tv.setVisibility(View.GONE);
                    tv.setOnClickListener(null);
                    snackbar.t = false;
                } else {
                    snackbar.t = true;
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(action);
                    tv.setOnClickListener(new o(snackbar, clickListener));
                }
            }

            if (transientBottomBarCallback != null) {
                // The callback list is created lazily, so it may still be null on a fresh
                // snackbar.
                if (snackbar.l == null) {
                    snackbar.l = new ArrayList<>();
                }
                snackbar.l.add(transientBottomBarCallback);
            }

            // Hand the snackbar to the shared manager, updating it if it is already current or queued
            p manager = p.b();
            int duration1 = snackbar.i();
            p.b record = snackbar.n;
            Object lock = manager.a;
            // All manager state is read and changed under its lock, because the manager is shared.
            synchronized(lock) {
                // If this record is already showing, only its duration is updated and its pending
                // timeout is cleared and set up again.
                if (manager.c(record)) {
                    p.c_2 temp = manager.c;
                    temp.b = duration1;
                    manager.b.removeCallbacksAndMessages(temp);
                    manager.g(manager.c);
                } else {
                    // A record already queued as next gets the new duration; otherwise it replaces
                    // whatever was queued next.
                    if (manager.d(record)) {
                        manager.d.b = duration1;
                    } else {
                        manager.d = new p.c_2(duration1, record);
                    }

                    // When nothing is showing, or the current one cannot be dismissed with code 4,
                    // the current slot is cleared and the next record is shown.
                    if (manager.c == null || !manager.a(manager.c, 4)) {
                        manager.c = null;
                        manager.h();
                    }
                }

            }
        }
    }

}
