package app.listener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdHelper;

/**
 * Listens to the splash's main-screen interstitial: once it has been shown and closed, a new one
 * is loaded for the next time. A failed load is left as it is.
 */
public final class InterstitialAdListener extends AdListener {

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Reloads the same ad object, so mainScreenInterstitial must still be set when this fires.
        AdHelper.mainScreenInterstitial.loadAd(new AdRequest.Builder().build());
    }
}
