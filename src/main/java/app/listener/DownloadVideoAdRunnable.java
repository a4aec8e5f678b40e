package app.listener;

import android.app.ProgressDialog;

import app.ads.AdHelper;

/**
 * Closes the progress dialog if it is open, then shows the download-video interstitial.
 */
public final class DownloadVideoAdRunnable implements Runnable {
    public final ProgressDialog dialog;

    public DownloadVideoAdRunnable(ProgressDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void run() {
        ProgressDialog progressDialog = this.dialog;
        // The null and showing checks keep dismiss from running on a dialog already gone.
        if (progressDialog != null && progressDialog.isShowing()){
            this.dialog.dismiss();
        }
        // Shown whether or not the ad has loaded; initAds must have run first or this field is
        // null.
        AdHelper.downloadVideoInterstitial.show();
    }
}
