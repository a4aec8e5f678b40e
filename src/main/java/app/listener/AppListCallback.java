package app.listener;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SplashActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.Data.MoreAppList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the shared SplashActivity.moreAppList from the server response; the activity argument is
 * not kept.
 */
public class AppListCallback implements Callback<MoreAppList> {
    public AppListCallback(SplashActivity activity) {
    }

    @Override
    public void onResponse(Call<MoreAppList> call, Response<MoreAppList> response) {
        // Only HTTP 200 is handled; any other code is ignored.
        if (response.raw().code() == 200) {
            MoreAppList moreAppList = response.body();
            // A null body ends handling, and the app list is left as it was.
            if (moreAppList != null) {
                List<MoreAppList.App> apps = moreAppList.getData();
                // Items are appended, so repeated successful calls add duplicate entries.
                if (!apps.isEmpty()) {
                    SplashActivity.moreAppList.addAll(apps);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<MoreAppList> call, Throwable t) {
        // The call is cancelled on failure; the list is left as it was.
        call.cancel();
    }
}
