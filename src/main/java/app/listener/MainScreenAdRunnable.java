/*
 * Runnable that can be posted after a progress dialog. It closes that dialog if it is showing,
 * then shows the shared main-screen interstitial.
 */
package app.listener;

import android.app.ProgressDialog;

import app.ads.AdHelper;

/**
 * Same as DownloadVideoAdRunnable but shows the main-screen interstitial.
 */
public final class MainScreenAdRunnable implements Runnable {
    public final ProgressDialog dialog;

    public MainScreenAdRunnable(ProgressDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void run() {
        ProgressDialog progressDialog = this.dialog;
        // A null dialog or one already closed is skipped, and the ad is shown in every case.
        if (progressDialog != null && progressDialog.isShowing()){
            this.dialog.dismiss();
        }
        AdHelper.mainScreenInterstitial.show();
    }
}
