/*
 * Interstitial listener that asks AdHelper to load an interstitial again each time a load
 * finishes, whether it succeeded or failed. Open and close events only go to the base class.
 */
package app.listener;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

import app.ads.AdHelper;

public final class InterstitialReloadListener extends AdListener {
    public final Context context;

    public InterstitialReloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Each failure sends a new load request right away, using the context captured at
        // construction.
        AdHelper.loadInterstitial(context);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdHelper.loadInterstitial(context);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
