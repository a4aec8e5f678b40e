/*
 * Click handler that dismisses a splash dialog and then calls openPlayStore on the activity. It
 * behaves the same as SplashDismissClickListener.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

import java.util.Objects;

public final class SplashDismissClickListenerAlt implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        SplashActivity activity = this.activity;
        Dialog dialog = this.dialog;
        // A null activity throws a NullPointerException here, before dismiss, so the dialog stays
        // open in that case.
        Objects.requireNonNull(activity);
        dialog.dismiss();
        activity.openPlayStore();
    }

    public SplashDismissClickListenerAlt(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
