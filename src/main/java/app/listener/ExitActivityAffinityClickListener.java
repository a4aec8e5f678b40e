/*
 * Click handler that calls finishAffinity on ExitActivity. This finishes it and the activities
 * below it in the current task that share its affinity.
 */
package app.listener;

import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.ExitActivity;

public class ExitActivityAffinityClickListener implements View.OnClickListener {
    public final ExitActivity activity;

    public ExitActivityAffinityClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finishAffinity();
    }
}
