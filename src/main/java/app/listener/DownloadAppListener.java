package app.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

/**
 * "Download App" button of the offline ad dialog shown when the main screen opens: opens the
 * promoted app's store page.
 */
public class DownloadAppListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DownloadAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored; any click on this button opens the store page.
        openStorePage(activity);
    }

    /**
     * Opens the store page for SplashActivity.packageNamePrefix, falling back to the web page when
     * no app handles the market scheme.
     */
    public static void openStorePage(Context context) {
        // The market scheme goes to an installed store app when one exists.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SplashActivity.packageNamePrefix));
        // NO_HISTORY keeps the store screen off this app's back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // The web fallback has no catch of its own, so if nothing opens http links the
            // exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + SplashActivity.packageNamePrefix)));
        }
    }
}
