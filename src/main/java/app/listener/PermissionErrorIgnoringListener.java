/*
 * Dexter error listener that discards every request error. This class shows no message and makes
 * no retry when a permission request fails.
 */
package app.listener;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

public class PermissionErrorIgnoringListener implements PermissionRequestErrorListener {
    public PermissionErrorIgnoringListener(SplashActivity activity) {
    }

    @Override
    public void onError(DexterError dexterError) {
    }
}
