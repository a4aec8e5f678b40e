/*
 * Runs when a native ad finishes loading. It hides the exit screen's other ad slot and its text,
 * inflates a native banner layout, fills and registers its headline, body, call-to-action and icon
 * views from the ad, and makes that view the placeholder's only child.
 */
package app.listener;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.ExitActivity;

/**
 * Shows a loaded native ad in the exit screen's placeholder in place of the other ad slot and its
 * text.
 */
public class ExitNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ExitActivity activity;

    public ExitNativeAdLoader(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        this.activity.nativeAdLayout.setVisibility(View.GONE);
        this.activity.exitAdText.setVisibility(View.GONE);
        this.activity.adPlaceholderLayout.setVisibility(View.VISIBLE);
        // The layout is inflated with no parent, so it gets layout params only when addView
        // attaches it. The cast requires the layout's root to be a UnifiedNativeAdView.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.layout_google_native_banner, null);
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline1));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        // If the ad has no icon, the icon view is made invisible rather than gone, so it still
        // takes up its space in the row.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The ad is attached only after every asset view has been registered and filled, so that
        // the SDK handles taps on those views.
        adView.setNativeAd(ad);
        // Clearing the placeholder first means that if this listener runs again, only the newest
        // ad stays on screen.
        this.activity.adPlaceholderLayout.removeAllViews();
        this.activity.adPlaceholderLayout.addView(adView);
    }
}
