/*
 * Ad callback for FavoriteActivity. When a load fails, it hides both ad containers and shows the
 * text banner in their place.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.FavoriteActivity;

public class FavoriteActivityAdListener extends AdListener {
    public final FavoriteActivity activity;

    public FavoriteActivityAdListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // errorCode is ignored, so every failure hides both containers and leaves only the text
        // banner of these three views visible.
        this.activity.facebookAdLayout.setVisibility(View.GONE);
        this.activity.googleAdLayout.setVisibility(View.GONE);
        this.activity.facebookBannerText.setVisibility(View.VISIBLE);
    }
}
