/*
 * Click handler that closes a splash-screen dialog and then hands control to SplashActivity's
 * static permission check, using the activity held at construction.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

public class DismissAndProceedClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    public DismissAndProceedClickListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the permission check starts, so it is already closed when
        // that flow runs.
        this.dialog.dismiss();
        SplashActivity.checkPermissionsAndProceed(this.activity);
    }
}
