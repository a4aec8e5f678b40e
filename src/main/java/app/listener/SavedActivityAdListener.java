/*
 * Ad callback for SavedActivity. When an ad fails to load, it hides both ad frames and shows the
 * fallback text instead.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SavedActivity;

public class SavedActivityAdListener extends AdListener {
    public final SavedActivity activity;

    public SavedActivityAdListener(SavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // errorCode is not checked, so every failure type ends with only the text visible among
        // these three views.
        this.activity.facebookAdLayout.setVisibility(View.GONE);
        this.activity.googleAdFrame.setVisibility(View.GONE);
        this.activity.facebookAdText.setVisibility(View.VISIBLE);
    }
}
