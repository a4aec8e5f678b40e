/*
 * Dialog button listener that does nothing on click and keeps no reference to the activity it
 * receives.
 */
package app.listener;

import android.content.DialogInterface;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;

public class MainDialogNoOpListener implements DialogInterface.OnClickListener {

    public MainDialogNoOpListener(final MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
    }
}
