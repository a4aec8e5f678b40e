package app.listener;

import android.app.ProgressDialog;

import app.ads.AdHelper;

/**
 * Same as ProgressDismissAdRunnable but shows the third interstitial.
 */
public final class ProgressDismissAdRunnableThree implements Runnable {
    public final ProgressDialog dialog;

    public ProgressDismissAdRunnableThree(ProgressDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void run() {
        ProgressDialog progressDialog = this.dialog;
        // Only a present and showing dialog is dismissed.
        if (progressDialog != null && progressDialog.isShowing()){
            this.dialog.dismiss();
        }
        AdHelper.interstitialThree.show();
    }
}
