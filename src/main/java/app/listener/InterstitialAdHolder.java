package app.listener;

import android.app.Activity;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the video pager's interstitial and the count of pages built, which decides when it shows.
 */
public final class InterstitialAdHolder {
    public static InterstitialAd interstitialAd;
    /**
     * Static, so the count is shared by every pager screen for the life of the process.
     */
    public static int adShowCount = 0;

    /**
     * Loads a new interstitial for the given pager screen.
     */
    public static void register(Activity activity) {
        // Each call replaces the previous ad, whether or not it was shown.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(SplashActivity.scrollVideoInterstitialId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
