/*
 * Cancels the given Dialog when the view it is set on is clicked. The SplashActivity passed to the
 * constructor is not stored.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

public class DialogCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCancelClickListener(SplashActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // cancel() also fires any cancel listener set on the dialog, which dismiss() would not.
        this.dialog.cancel();
    }
}
