package app.listener;

import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;

/**
 * Tap on the image of the offline ad dialog shown on the second back press: opens the promoted
 * app's store page.
 */
public class ResumeGoProClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ResumeGoProClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same store page as the first-launch dialog's image tap.
        DownloadAppListener.openStorePage(activity);
    }
}
