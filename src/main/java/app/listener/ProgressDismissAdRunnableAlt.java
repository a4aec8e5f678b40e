package app.listener;

import android.app.ProgressDialog;

import app.ads.AdHelper;

/**
 * Same as ProgressDismissAdRunnable but shows the second interstitial.
 */
public final class ProgressDismissAdRunnableAlt implements Runnable {
    public final ProgressDialog dialog;

    public ProgressDismissAdRunnableAlt(ProgressDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void run() {
        ProgressDialog progressDialog = this.dialog;
        // The dialog is only dismissed when present and showing.
        if (progressDialog != null && progressDialog.isShowing()){
            this.dialog.dismiss();
        }
        AdHelper.loadedInterstitialAd.show();
    }
}
