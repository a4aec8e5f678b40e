/*
 * Puts a native ad into FavoriteActivity's googleAdLayout once it has loaded. It first hides the
 * fallback layout and text. It then inflates a native ad view and registers its headline, body,
 * call-to-action and icon views. It copies the ad's text and icon into those views, attaches the
 * ad, and replaces whatever the container held.
 */
package app.listener;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.FavoriteActivity;

public class FavoriteNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final FavoriteActivity activity;

    public FavoriteNativeAdLoadedListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        this.activity.facebookAdLayout.setVisibility(View.GONE);
        this.activity.facebookBannerText.setVisibility(View.GONE);
        this.activity.googleAdLayout.setVisibility(View.VISIBLE);
        // Inflated with a null parent, so the view stays detached until it is added to
        // googleAdLayout at the end.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.layout_google_native_banner, null);
        // The asset views are registered on the ad view before setNativeAd, so the SDK knows which
        // view holds each asset.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline1));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

        // The icon asset may be missing. INVISIBLE keeps the icon's space, so the row layout does
        // not shift.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is filled, which links the ad to this view.
        adView.setNativeAd(ad);
        // Clearing the container first means a later ad replaces the earlier one instead of being
        // stacked below it.
        this.activity.googleAdLayout.removeAllViews();
        this.activity.googleAdLayout.addView(adView);
    }
}
