// Stand-in for Google Mobile Ads' banner AdView: an empty FrameLayout; no ad is served, so each
// load reports onAdFailedToLoad(3) (no fill) later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Missing size or unit ID pass; real AdView throws.
        AdListener.postNoFill(() -> adListener);
    }

    /** A destroyed banner reports nothing more to its listener. */
    public void destroy() {
        adListener = null;
    }
}
