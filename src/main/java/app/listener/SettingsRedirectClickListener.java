/*
 * Click handler for the need-permission dialog. It cancels the dialog and opens this app's system
 * details screen, where the user can grant permissions by hand.
 */
package app.listener;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

import java.util.Objects;

public class SettingsRedirectClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    public SettingsRedirectClickListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        SplashActivity splashActivity = this.activity;
        int i = SplashActivity.appRemoveFlag;
        // Throws a NullPointerException before starting anything if no activity was given, after
        // the dialog has already been cancelled.
        Objects.requireNonNull(splashActivity);
        // Uri.fromParts builds a package-scheme URI from the app's own package name. The result
        // returns to the activity's onActivityResult with request code 101.
        splashActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", splashActivity.getPackageName(), null)), 101);
    }
}
