/*
 * Switches WpVideoActivity's banner area by ad outcome. On load googleAdContainer shows and
 * facebookLayout and its text hide. On failure both containers hide and facebookBannerText shows,
 * whatever the error code.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpVideoActivity;

public class VideoAdListener extends AdListener {

    public final WpVideoActivity activity;
    public VideoAdListener(WpVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.googleAdContainer.setVisibility(View.GONE);
        activity.facebookLayout.setVisibility(View.GONE);
        activity.facebookBannerText.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAdLoaded() {
        activity.facebookLayout.setVisibility(View.GONE);
        activity.facebookBannerText.setVisibility(View.GONE);
        activity.googleAdContainer.setVisibility(View.VISIBLE);
    }
}
