/*
 * Shows a vertical, page-by-page list of videos, one WpVideoFragment per page, with an adaptive
 * banner ad underneath when a network is available. onCreate reads three intent extras: the list
 * as Gson JSON, the start index and a freeze flag. It then builds the pager, whose adapter gives
 * each fragment this activity, the whole list and the flag. The pager is held in a static field
 * and also copied to WpSavedVideoActivity.pagerView so other code can reach the live pager, and
 * onDestroy clears both fields and frees the banner.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import app.ads.AdHelper;
import app.listener.VideoAdListener;
import app.status.ui.WpVideoFragment;
import app.util.AppUtils;

import java.util.ArrayList;

public class WpVideoActivity extends AppCompatActivity {

    public static RecyclerViewPager pagerView;
    public AdView bannerAdView;
    public int position;
    public LinearLayoutManager layoutManager;
    public FragmentStatePagerAdapter pagerAdapter;
    /**
     * Starts empty so getItemCount returns 0 when no extras arrive. When extras exist, the decoded
     * list replaces it outright; Gson returns null for a null string, and getItemCount then
     * catches the resulting exception and reports 0.
     */
    public ArrayList<fileInfo> videoList = new ArrayList<>();
    public ImageView backButton;
    public RelativeLayout facebookLayout;
    public TextView facebookBannerText;
    public RelativeLayout googleLayout;
    public LinearLayout googleAdContainer;
    /**
     * Stays true when the intent has no extras; otherwise it takes "frozen_bool", which Bundle
     * reads as false when absent. While true the pager's layout is frozen, so the user cannot
     * swipe to other videos.
     */
    public boolean frozenPager = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window setup failures are only logged, so the activity still shows its content.
        try {
            // Fullscreen, keep the screen on and draw the system bar backgrounds
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Clearing the translucent flag and drawing the bar backgrounds lets setStatusBarColor
            // take effect; that call only exists from API 21, hence the version check.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_status_bar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_wp_video);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both strings are needed once extras exist: parseInt throws NumberFormatException on
            // a missing or non-numeric position, while "3" gives index 3.
            String positionText = extras.getString("position");
            String listJson = extras.getString("list_as_string");
            this.videoList = new Gson().fromJson(listJson, new TypeToken<ArrayList<fileInfo>>() {
            }.getType());
            this.position = Integer.parseInt(positionText);
            this.frozenPager = getIntent().getExtras().getBoolean("frozen_bool");
        }
        try {
            // Ad setup failures are only logged, so the viewer still opens.
            AdHelper.initAds(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.backButton = findViewById(R.id.ic_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WpVideoActivity.this.onBackPressed();
            }
        });
        pagerView = (RecyclerViewPager) findViewById(R.id.PagerRecView);
        // SavedVideoRunnable moves this viewer on at a video's end through the saved viewer's pager.
        WpSavedVideoActivity.pagerView = pagerView;
        this.layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        pagerView.setTriggerOffset(0.15f);
        pagerView.setFlingFactor(0.25f);
        pagerView.setLayoutManager(this.layoutManager);
        this.pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            // Left empty, so nothing is released when a page's fragment is destroyed.
            @Override
            public void onDestroyItem(int position, Fragment fragment) {
            }

            @Override
            public int getItemCount() {
                try {
                    return WpVideoActivity.this.videoList.size();
                } catch (Exception unused) {
                    return 0;
                }
            }

            // Called each time a page needs a fragment, so position ends up as the index of the
            // most recently created page, not necessarily the one on screen. Every fragment gets
            // the same list object.
            @Override
            public Fragment getItem(int position, Fragment.SavedState savedState) {
                WpVideoActivity.this.position = position;
                WpVideoFragment fragment = new WpVideoFragment(position);
                fragment.activity = WpVideoActivity.this;
                fragment.files = WpVideoActivity.this.videoList;
                fragment.saved = WpVideoActivity.this.frozenPager;
                return fragment;
            }
        };
        pagerView.setAdapter(this.pagerAdapter);
        // Jumps to the requested video without animation; it must follow setAdapter so the item
        // count is known.
        pagerView.scrollToPosition(this.position);
        // Freezing comes after the scroll so the start page is placed first; once frozen,
        // RecyclerView drops layout and scroll requests.
        if (this.frozenPager) {
            pagerView.setLayoutFrozen(true);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.facebookBannerText = (TextView) findViewById(R.id.text_view_facebook_banner);
        this.facebookLayout = (RelativeLayout) findViewById(R.id.relative_layout_facebook);
        this.googleLayout = (RelativeLayout) findViewById(R.id.relative_layout_google);
        this.googleAdContainer = (LinearLayout) findViewById(R.id.liner_layout_main_google);
        // Both branches show the banner text and hide its relative layout; only with a network is
        // an ad created, otherwise the ad area is hidden as well.
        if (AppUtils.isNetworkAvailable(this)) {
            this.facebookBannerText.setVisibility(View.VISIBLE);
            this.facebookLayout.setVisibility(View.GONE);
            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;
            AdView adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.bannerAdId);
            this.googleAdContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Adaptive banners take their width in dp: 1080 px at density 2.75 gives 392.7,
            // truncated by the cast to 392.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density)));
            adView.setAdListener(new VideoAdListener(this));
            adView.loadAd(adRequest);
            // Kept so onDestroy can destroy the ad; it stays null when offline.
            this.bannerAdView = adView;
        } else {
            this.facebookBannerText.setVisibility(View.VISIBLE);
            this.facebookLayout.setVisibility(View.GONE);
            this.googleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Goes through the dispatcher so registered back callbacks run first; with none, the
        // activity finishes as usual.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both static fields are cleared so they do not keep this destroyed activity's views
        // reachable.
        pagerView = null;
        WpSavedVideoActivity.pagerView = null;
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
