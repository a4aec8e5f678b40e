/*
 * Runnable that closes an open progress dialog, then shows the interstitial held in the static
 * InterstitialAdHolder.interstitialAd field.
 */
package app.listener;

import android.app.ProgressDialog;

public final class ScrollVideoAdRunnable implements Runnable {
    public final ProgressDialog dialog;

    public ScrollVideoAdRunnable(ProgressDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void run() {
        ProgressDialog progressDialog = this.dialog;
        if (progressDialog != null && progressDialog.isShowing()){
            this.dialog.dismiss();
        }
        // The ad is shown even when no dialog was passed, so the static field must be set by the
        // time this runs.
        InterstitialAdHolder.interstitialAd.show();
    }
}
