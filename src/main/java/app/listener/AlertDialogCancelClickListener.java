/*
 * Cancels the given AlertDialog when the view it is set on is clicked. The MainActivity passed to
 * the constructor is not stored.
 */
package app.listener;

import android.app.AlertDialog;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;

public class AlertDialogCancelClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public AlertDialogCancelClickListener(MainActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // cancel() rather than dismiss(), so any cancel listener on the dialog also runs before it
        // closes.
        this.dialog.cancel();
    }
}
