/*
 * Switches VideoActivity's banner views according to the ad result. On failure, both ad layouts
 * are hidden and the fallback text is shown. On load, facebookLayout and the text are hidden and
 * googleLayout is shown.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.VideoActivity;

public class VideoActivityAdListener extends AdListener {
    public final VideoActivity activity;

    public VideoActivityAdListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // errorCode is not read, so every failure gives the same result.
        this.activity.googleLayout.setVisibility(View.GONE);
        this.activity.facebookLayout.setVisibility(View.GONE);
        this.activity.facebookBannerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        // The other layout and the text are hidden before googleLayout is shown, so only one
        // banner area is visible.
        this.activity.facebookLayout.setVisibility(View.GONE);
        this.activity.facebookBannerText.setVisibility(View.GONE);
        this.activity.googleLayout.setVisibility(View.VISIBLE);
    }
}
