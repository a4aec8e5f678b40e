package app.ads;

import android.content.Context;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app's interstitial ads. The splash's main-screen ad is mainScreenInterstitial.
 */
public class AdHelper {
    /**
     * interstitialAd and mainScreenInterstitial are assigned outside initAds; each must be set
     * before its show() is called.
     */
    public static InterstitialAd interstitialAd;
    public static InterstitialAd mainScreenInterstitial;
    public static InterstitialAd downloadVideoInterstitial;
    public static InterstitialAd videoPlayInterstitial;

    /**
     * Replaces the video-play interstitial with a fresh one and loads it. The new ad gets no
     * listener, so a load that ends never starts another one.
     */
    public static void loadInterstitial(Context context) {
        interstitialAd = newInterstitial(context, SplashActivity.videoPlayInterstitialId);
    }

    /**
     * Starts loading both ads at once; mainScreenInterstitial and interstitialAd are not touched
     * here.
     */
    public static void initAds(Context context) {
        downloadVideoInterstitial = newInterstitial(context, SplashActivity.downVideoInterstitialId);
        videoPlayInterstitial = newInterstitial(context, SplashActivity.videoPlayInterstitialId);
    }

    /**
     * Loading starts before the ad is returned, so callers get an ad that may not be ready yet.
     */
    public static InterstitialAd newInterstitial(Context context, String adUnitId) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }
}
