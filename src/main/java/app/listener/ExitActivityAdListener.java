/*
 * Ad callback for ExitActivity. When an ad fails to load, it hides the activity's ad placeholder
 * and shows its fallback text in its place.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.ExitActivity;

public class ExitActivityAdListener extends AdListener {
    public final ExitActivity activity;

    public ExitActivityAdListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // errorCode is not read, so every kind of failure leads to the same swap.
        this.activity.adPlaceholderLayout.setVisibility(View.GONE);
        this.activity.exitAdText.setVisibility(View.VISIBLE);
    }
}
