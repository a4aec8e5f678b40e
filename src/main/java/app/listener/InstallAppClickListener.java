/*
 * Opens the Play Store details page for one app in the more-apps list. It starts a VIEW intent
 * through the adapter's context.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.Data.MoreAppList;


public class InstallAppClickListener implements View.OnClickListener {
    public final MoreAppsAdapter adapter;
    public final MoreAppList.App app;

    public InstallAppClickListener(MoreAppsAdapter adapter, MoreAppList.App app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        // The adapter's public context field is read at click time, so a context assigned after
        // binding is the one used.
        Context context = adapter.context;
        String  packagename   = app.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package name is concatenated as is. A null name turns into the literal text "null"
        // in the id parameter.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packagename));
        context.startActivity(intent);
    }
}
