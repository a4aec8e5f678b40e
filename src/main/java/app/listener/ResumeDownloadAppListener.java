package app.listener;

import android.content.DialogInterface;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;

/**
 * "Download App" button of the offline ad dialog shown on the second back press: opens the
 * promoted app's store page.
 */
public class ResumeDownloadAppListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ResumeDownloadAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same store-opening logic as the first-launch dialog's button.
        DownloadAppListener.openStorePage(activity);
    }
}
