/*
 * Clickable span whose click does nothing. The text it covers still gets ClickableSpan's default
 * link styling but triggers no action.
 */
package app.listener;

import android.text.style.ClickableSpan;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

public class NoOpClickableSpan extends ClickableSpan {
    public NoOpClickableSpan(SplashActivity activity) {
    }

    @Override
    public void onClick(View widget) {
    }
}
