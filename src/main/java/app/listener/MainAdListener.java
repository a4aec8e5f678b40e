/*
 * When the main screen's ad fails to load, hides facebookAdLayout, facebookAdText and
 * googleAdFrame. The error code is not used, so every failure is handled the same way.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;

public class MainAdListener extends AdListener {

    public final MainActivity activity;
    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.facebookAdLayout.setVisibility(View.GONE);
        activity.googleAdFrame.setVisibility(View.GONE);
        activity.facebookAdText.setVisibility(View.GONE);
    }
}
