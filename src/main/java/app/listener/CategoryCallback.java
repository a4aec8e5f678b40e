/*
 * Handles the reply to a category request for MainActivity. The reply's data list becomes the
 * activity's categories. When the list has entries, a CategoryPagerAdapter fills the view pager
 * and the tabs show; a missing list or a failed call shows the no-data layout instead. After any
 * reply with a body, the tab layout is linked to the pager and each tab's text gets the p_medium
 * font.
 */
package app.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.adapter.CategoryPagerAdapter;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.CategoryData;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryCallback implements Callback<CategoryData> {

    public final MainActivity activity;
    public CategoryCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CategoryData> call, Response<CategoryData> response) {
            // An error reply has no body; it is shown as a failed request.
            if (response.body() == null) {
                // onFailure cancels the call and shows the no-data layout; the return keeps the
                // tab setup below from running.
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            CategoryData responseData = response.body();
            activity.categories = responseData.data;


            if(activity.categories != null) {

                // An empty but non-null list changes no visibility, so the views keep whatever
                // state they had.
                if (!activity.categories.isEmpty()) {
                    activity.noDataLayout.setVisibility(View.INVISIBLE);
                    activity.viewPager.setVisibility(View.VISIBLE);
                    activity.tabLayout.setVisibility(View.VISIBLE);
                    CategoryPagerAdapter adapter = new CategoryPagerAdapter(activity.getSupportFragmentManager(), activity.categories);
                    activity.viewPager.setAdapter(adapter);
                }
            }else {
                activity.viewPager.setVisibility(View.INVISIBLE);
                activity.tabLayout.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            }

            // Runs in every branch with a body, even when no adapter was set.
            activity.tabLayout.setupWithViewPager(activity.viewPager);
            // Relies on the tab layout's first child holding one ViewGroup per tab; with three
            // categories tabsCount is 3 and each tab's children are scanned for text views.
            ViewGroup vg = (ViewGroup) activity.tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(ResourcesCompat.getFont(activity, R.font.p_medium));
                    }
                }
            }


    }

    @Override
    public void onFailure(Call<CategoryData> call, Throwable t) {
        // Cancels the call before the no-data layout is shown.
        call.cancel();
        // As with a missing list, the no-data layout shows in place of the tabs.
        activity.viewPager.setVisibility(View.INVISIBLE);
        activity.tabLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
