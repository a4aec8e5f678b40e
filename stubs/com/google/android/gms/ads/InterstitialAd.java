// Stand-in for Google Mobile Ads' InterstitialAd: no ad is served, so each load reports
// onAdFailedToLoad(3) (no fill) later on the main looper, isLoaded() stays false and show() does
// nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Unset unit ID passes; the real InterstitialAd throws.
        AdListener.postNoFill(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
