package app.download.core;

import android.os.Build;
import android.text.TextUtils;

public final class UserAgent {
    public static final String USER_AGENT;

    static {
        // Built once at class load. Release "13", model "X1" and ID "AB12" give
        // "MultiThreadDownloader/13 (Linux; U; Android 13; X1 Build/AB12)".
        StringBuilder sb = new StringBuilder();
        String code = Build.VERSION.RELEASE;
        boolean hasBrv = !TextUtils.isEmpty(code);
        boolean hasBid = !TextUtils.isEmpty(Build.ID);
        // The model is included only on release builds, where CODENAME is "REL".
        boolean hasLm = "REL".equals(Build.VERSION.CODENAME) && !TextUtils.isEmpty(Build.MODEL);
        sb.append("MultiThreadDownloader");
        if (hasBrv) {
            sb.append("/");
            sb.append(code);
        }
        sb.append(" (Linux; U; Android");
        if (hasBrv) {
            sb.append(" ");
            sb.append(code);
        }
        if (hasLm || hasBid) {
            sb.append(";");
            if (hasLm) {
                sb.append(" ");
                sb.append(Build.MODEL);
            }
            if (hasBid) {
                sb.append(" Build/");
                sb.append(Build.ID);
            }
        }
        sb.append(")");
        USER_AGENT = sb.toString();
    }
}
