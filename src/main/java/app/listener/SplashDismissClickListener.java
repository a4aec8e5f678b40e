/*
 * Click handler that dismisses a splash dialog and then calls the activity's openPlayStore.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

import java.util.Objects;

public final class SplashDismissClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        SplashActivity activity = this.activity;
        Dialog dialog = this.dialog;
        // Throws a NullPointerException before the dialog is touched if no activity was given. The
        // dialog stays open in that case.
        Objects.requireNonNull(activity);
        // The dialog is dismissed before the store is opened, so it is gone when the user returns.
        dialog.dismiss();
        activity.openPlayStore();
    }

    public SplashDismissClickListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
