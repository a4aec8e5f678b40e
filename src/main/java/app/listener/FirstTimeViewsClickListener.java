/*
 * On click, saves a "FirstTimeViews" flag as true in the default shared preferences. It then
 * closes its dialog and moves on to SplashActivity's permission check.
 */
package app.listener;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

public class FirstTimeViewsClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    public FirstTimeViewsClickListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        edit.putBoolean("FirstTimeViews", true);
        // commit() writes synchronously, so the flag is stored before the dialog closes and the
        // permission flow begins.
        edit.commit();
        this.dialog.dismiss();
        SplashActivity.checkPermissionsAndProceed(this.activity);
    }
}
