/*
 * Fills SavedActivity's googleAdFrame with a native ad after it loads. It hides the fallback
 * layout and text and shows the frame. It then builds a native ad view from
 * layout_google_native_banner and registers its four asset views. It copies in the ad's headline,
 * body, button label and optional icon, attaches the ad, and swaps the view into the frame.
 */
package app.listener;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SavedActivity;

public class SavedNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final SavedActivity activity;

    public SavedNativeAdLoadedListener(SavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        this.activity.facebookAdLayout.setVisibility(View.GONE);
        this.activity.facebookAdText.setVisibility(View.GONE);
        this.activity.googleAdFrame.setVisibility(View.VISIBLE);
        // The null parent leaves the inflated view detached until addView at the end puts it into
        // the frame.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.layout_google_native_banner, null);
        // Each asset view must be registered before setNativeAd, which ties the ad to the views
        // set here.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline1));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        // A missing icon is hidden with INVISIBLE, not GONE, so it keeps its place in the layout.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The ad is attached only once every asset view holds its content.
        adView.setNativeAd(ad);
        // Removing old children first makes each new ad replace the previous one rather than
        // adding another view.
        this.activity.googleAdFrame.removeAllViews();
        this.activity.googleAdFrame.addView(adView);
    }
}
