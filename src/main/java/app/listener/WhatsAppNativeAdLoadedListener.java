/*
 * Shows a loaded native ad in WhatsAppActivity's googleAdLayout. It hides the native layout and
 * banner text and shows the container. It then inflates the shared native banner layout, registers
 * its headline, body, button and icon views, fills them from the ad, and attaches the ad. Finally
 * it replaces the container's contents with this view.
 */
package app.listener;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WhatsAppActivity;

public class WhatsAppNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final WhatsAppActivity activity;

    public WhatsAppNativeAdLoadedListener(WhatsAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        this.activity.nativeAdLayout.setVisibility(View.GONE);
        this.activity.nativeBannerText.setVisibility(View.GONE);
        this.activity.googleAdLayout.setVisibility(View.VISIBLE);
        // Inflated without a parent, so the view is not in the hierarchy until addView adds it
        // below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.layout_google_native_banner, null);
        // The asset views are registered before their text is set and before setNativeAd, so the
        // ad view knows which view holds each asset.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline1));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        // An ad may come without an icon. INVISIBLE hides the image but keeps its space in the
        // layout.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Attached after every asset is filled, which links the ad to the finished view.
        adView.setNativeAd(ad);
        // Clearing first keeps only the newest ad in the container when this runs more than once.
        this.activity.googleAdLayout.removeAllViews();
        this.activity.googleAdLayout.addView(adView);
    }
}
