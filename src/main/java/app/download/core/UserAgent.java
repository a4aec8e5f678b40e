/*
 * Builds USER_AGENT once, when the class loads, from the device's Android release, model and build
 * ID.
 */
package app.download.core;

import android.os.Build;
import android.text.TextUtils;

public final class UserAgent {
    public static final String USER_AGENT;

    static {
        StringBuilder sb = new StringBuilder();
        String release = Build.VERSION.RELEASE;
        boolean hasRelease = !TextUtils.isEmpty(release);
        boolean hasBuildId = !TextUtils.isEmpty(Build.ID);
        // The model is added only when the codename is "REL". Example: release "13", model "X1"
        // and ID "ABC1" give "MultiThreadDownloader/13 (Linux; U; Android 13; X1 Build/ABC1)".
        boolean hasModel = "REL".equals(Build.VERSION.CODENAME) && !TextUtils.isEmpty(Build.MODEL);
        sb.append("MultiThreadDownloader");
        if (hasRelease) {
            sb.append("/");
            sb.append(release);
        }
        sb.append(" (Linux; U; Android");
        if (hasRelease) {
            sb.append(" ");
            sb.append(release);
        }
        if (hasModel || hasBuildId) {
            sb.append(";");
            if (hasModel) {
                sb.append(" ");
                sb.append(Build.MODEL);
            }
            if (hasBuildId) {
                sb.append(" Build/");
                sb.append(Build.ID);
            }
        }
        // With no release, model or ID, the result is "MultiThreadDownloader (Linux; U; Android)".
        sb.append(")");
        USER_AGENT = sb.toString();
    }
}
