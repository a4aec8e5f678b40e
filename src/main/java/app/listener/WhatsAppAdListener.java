/*
 * Ad callback for WhatsAppActivity. When an ad fails to load, it hides all three of the activity's
 * ad views.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WhatsAppActivity;

public class WhatsAppAdListener extends AdListener {
    public final WhatsAppActivity activity;

    public WhatsAppAdListener(WhatsAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.nativeAdLayout.setVisibility(View.GONE);
        this.activity.googleAdLayout.setVisibility(View.GONE);
        // Unlike the other screens' failure listeners shown here, the fallback text is hidden too,
        // so the ad area is left empty.
        this.activity.nativeBannerText.setVisibility(View.GONE);
    }
}
