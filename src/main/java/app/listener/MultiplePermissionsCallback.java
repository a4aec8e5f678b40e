/*
 * Dexter listener that runs the splash screen's permission step. It skips rationale prompts by
 * continuing the request at once. When the report arrives, a full grant passes control to
 * showUpdateOrProceed. If any permission is permanently denied, it shows a dialog with a
 * transparent background. That dialog's cancel button closes it, and its submit button sends the
 * user to the app's system settings.
 */
package app.listener;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;

import java.util.List;
import java.util.Objects;

public class MultiplePermissionsCallback implements MultiplePermissionsListener {
    public final SplashActivity activity;

    public MultiplePermissionsCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
        // Continuing at once shows no rationale UI, and the request goes on without waiting for
        // the user.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            this.activity.showUpdateOrProceed();
        }
        // At most one of the two branches can run, since a full grant means no permanent denial. A
        // partial grant with no permanent denial runs neither branch and leaves the splash screen
        // where it is.
        if (report.isAnyPermissionPermanentlyDenied()) {
            SplashActivity activity = this.activity;
            int i2 = SplashActivity.appRemoveFlag;
            Objects.requireNonNull(activity);
            Dialog dialogNeedPermission = new Dialog(activity, R.style.DialogTheme);
            // A transparent window background replaces the default dialog frame, so only the
            // layout's own background shows.
            dialogNeedPermission.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogNeedPermission.setContentView(R.layout.dialog_need_permission);
            ((LinearLayout) dialogNeedPermission.findViewById(R.id.tvDialogCancel)).setOnClickListener(new DialogCancelClickListener(activity, dialogNeedPermission));
            ((LinearLayout) dialogNeedPermission.findViewById(R.id.tvDialogSubmit)).setOnClickListener(new SettingsRedirectClickListener(activity, dialogNeedPermission));
            dialogNeedPermission.show();
        }
    }
}
