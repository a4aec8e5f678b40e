/*
 * Switches WpImageActivity's banner views according to the ad result. On failure, both ad layouts
 * are hidden and the text banner is shown. On load, facebookAdLayout and the text are hidden and
 * googleAdLayout is shown.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpImageActivity;

public class WpImageAdListener extends AdListener {
    public final WpImageActivity activity;

    public WpImageAdListener(WpImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // errorCode is ignored, so every failure produces the same view state.
        this.activity.googleAdLayout.setVisibility(View.GONE);
        this.activity.facebookAdLayout.setVisibility(View.GONE);
        this.activity.facebookBannerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        // Hiding the fallback views before showing googleAdLayout leaves only one banner area
        // visible after a load.
        this.activity.facebookAdLayout.setVisibility(View.GONE);
        this.activity.facebookBannerText.setVisibility(View.GONE);
        this.activity.googleAdLayout.setVisibility(View.VISIBLE);
    }
}
