/*
 * Dialog button listener that does nothing on click and keeps no reference to the activity it
 * receives.
 */
package app.listener;

import android.content.DialogInterface;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;

public class MainDialogDismissListener implements DialogInterface.OnClickListener {

    public MainDialogDismissListener(final MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
    }
}
