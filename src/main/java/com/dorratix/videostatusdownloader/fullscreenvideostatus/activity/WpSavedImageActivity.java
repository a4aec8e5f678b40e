/*
 * Pages through saved images vertically, one StatusPreviewFragment per page, using the same
 * activity_wp_image layout. onCreate sets a fullscreen, keep-awake window, decodes the list, start
 * position and frozen flag from the extras, and builds a FragmentStatePagerAdapter over fileList.
 * The frozen flag only reaches each fragment as its saved value; the pager itself stays
 * scrollable. A network check decides whether an adaptive banner with SavedImageAdListener loads,
 * and onDestroy clears the static pagerView and destroys that banner.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.fileInfo;

import app.status.ui.StatusPreviewFragment;
import app.listener.SavedImageAdListener;
import app.ads.AdHelper;
import app.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class WpSavedImageActivity extends AppCompatActivity {
    public ImageView backButton;
    /**
     * Static, so it always points at the pager of the latest instance.
     * Cleared when that instance is destroyed.
     */
    public static RecyclerViewPager pagerView;
    public AdView bannerAdView;
    public LinearLayoutManager layoutManager;
    public FragmentStatePagerAdapter pagerAdapter;
    public RelativeLayout facebookAdLayout;
    public RelativeLayout googleAdLayout;
    public TextView facebookBannerText;
    public LinearLayout googleBannerContainer;
    /**
     * Replaced by the Gson result when extras exist; every page's fragment shares this list
     * object.
     */
    public ArrayList<fileInfo> fileList = new ArrayList<>();
    /**
     * Set from the extras, then overwritten with the position of each page the adapter builds.
     */
    public int currentPosition;
    /**
     * With extras, this takes frozen_bool, which is false when that extra is missing.
     */
    public boolean frozenPager = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try{
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Keeps the display awake while images are shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.app_status_bar));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_wp_image);

        Bundle bundle = getIntent().getExtras();
        // No extras leaves an empty list and position 0, so there are no pages.
        if(bundle != null){
            String pos = bundle.getString("position");
            String fileString = bundle.getString("list_as_string");
            Type listTypeOfFileInfo = new TypeToken<ArrayList<fileInfo>>(){}.getType();
            // A null list string yields null here, and getItemCount's catch turns that into 0
            // pages.
            fileList = new Gson().fromJson(fileString, listTypeOfFileInfo);
            // parseInt throws on a missing or non-numeric position, outside any try.
            currentPosition = Integer.parseInt(pos);
            frozenPager = getIntent().getExtras().getBoolean("frozen_bool");
        }

        try{
            AdHelper.initAds(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        backButton = findViewById(R.id.ic_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pagerView = (RecyclerViewPager) findViewById(R.id.PagerRecView);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // Sets the drag threshold (0.15 of a page) and the fling scaling (0.25) that decide a page
        // change.
        pagerView.setTriggerOffset(0.15f);
        pagerView.setFlingFactor(0.25f);
        pagerView.setLayoutManager(layoutManager);

        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getItemCount() {
                try {
                    return fileList.size();
                } catch (Exception e) {
                    return 0;
                }
            }

            @Override
            public Fragment getItem(int position, Fragment.SavedState savedState) {
                // Records the position of the page being built as a side effect.
                WpSavedImageActivity.this.currentPosition = position;
                StatusPreviewFragment fragment = new StatusPreviewFragment(position);
                fragment.activity = WpSavedImageActivity.this;
                fragment.statuses = fileList;
                // frozenPager reaches the fragment only as saved; this activity never calls
                // setLayoutFrozen.
                fragment.saved = frozenPager;
                return fragment;
            }
            // Empty, so a dropped page's fragment gets no extra cleanup.
            @Override
            public void onDestroyItem(int position, Fragment fragment) {

            }
        };

        pagerView.setAdapter(pagerAdapter);

        // Called after setAdapter, so the requested position is in range when the list holds it.
        pagerView.scrollToPosition(currentPosition);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        facebookBannerText = findViewById(R.id.text_view_facebook_banner);
        facebookAdLayout = findViewById(R.id.relative_layout_facebook);
        googleAdLayout = findViewById(R.id.relative_layout_google);
        googleBannerContainer = findViewById(R.id.liner_layout_main_google);

        // Both branches show facebookBannerText and hide facebookAdLayout; only the offline branch
        // hides googleAdLayout.
        if(AppUtils.isNetworkAvailable(WpSavedImageActivity.this)){
            facebookBannerText.setVisibility(View.VISIBLE);
            facebookAdLayout.setVisibility(View.GONE);

            float density = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;
            final AdView adView = new AdView(WpSavedImageActivity.this);
            adView.setAdUnitId(SplashActivity.bannerAdId);
            googleBannerContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The width becomes dp: 1440 px at density 3.5 gives 411.4, truncated to 411.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(WpSavedImageActivity.this,(int) (adWidthPixels / density));
            adView.setAdSize(adSize);
            adView.setAdListener(new SavedImageAdListener(WpSavedImageActivity.this));
            adView.loadAd(adRequest);
            // Held for onDestroy; it remains null when offline.
            bannerAdView = adView;

        }else {
            facebookBannerText.setVisibility(View.VISIBLE);
            facebookAdLayout.setVisibility(View.GONE);
            googleAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field so that it stops referencing this instance's pager.
        pagerView = null;
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }
}
