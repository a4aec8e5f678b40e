/*
 * Switches WpSavedVideoActivity's banner area by ad outcome. On load the Google layout shows and
 * the Facebook layout and text hide. On failure both layouts hide and facebookBannerText shows,
 * whatever the error code.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpSavedVideoActivity;

public class SavedVideoAdListener extends AdListener {

    public final WpSavedVideoActivity activity;
    public SavedVideoAdListener(WpSavedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.googleAdLayout.setVisibility(View.GONE);
        activity.facebookAdLayout.setVisibility(View.GONE);
        activity.facebookBannerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        activity.facebookAdLayout.setVisibility(View.GONE);
        activity.facebookBannerText.setVisibility(View.GONE);
        activity.googleAdLayout.setVisibility(View.VISIBLE);
    }
}
