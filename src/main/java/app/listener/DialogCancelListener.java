/*
 * Cancels the given dialog when the view is clicked; the activity argument is accepted but not
 * stored.
 */
package app.listener;

import android.app.AlertDialog;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;

public class DialogCancelListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public DialogCancelListener(MainActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
