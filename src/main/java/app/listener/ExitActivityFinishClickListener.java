/*
 * Click handler that finishes only the ExitActivity it was built with. Other activities in the
 * task stay, unlike with ExitActivityAffinityClickListener.
 */
package app.listener;

import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.ExitActivity;

public class ExitActivityFinishClickListener implements View.OnClickListener {
    public final ExitActivity activity;

    public ExitActivityFinishClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
