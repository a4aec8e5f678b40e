/*
 * Runnable that can be posted after a progress dialog. It closes the dialog if it is showing, then
 * shows AdHelper's shared video-play interstitial.
 */
package app.listener;

import android.app.ProgressDialog;

import app.ads.AdHelper;

/**
 * Same as DownloadVideoAdRunnable but shows the video-play interstitial.
 */
public final class VideoPlayAdRunnable implements Runnable {
    public final ProgressDialog dialog;

    public VideoPlayAdRunnable(ProgressDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void run() {
        ProgressDialog progressDialog = this.dialog;
        // A null dialog or one already closed is skipped, and the interstitial is shown in every
        // case.
        if (progressDialog != null && progressDialog.isShowing()){
            this.dialog.dismiss();
        }
        AdHelper.videoPlayInterstitial.show();
    }
}
