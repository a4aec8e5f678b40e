/*
 * Pages through saved videos vertically, giving each page a WpVideoFragment built by a
 * FragmentStatePagerAdapter over fileList. onCreate sets a fullscreen, keep-awake window, then
 * decodes the list, start position and frozen flag from the intent extras. Every fragment gets
 * this activity, the shared fileList as files, and the frozen flag as saved, though the pager
 * itself is never frozen. With a network, an adaptive banner using SavedVideoAdListener is added
 * to googleAdContainer; onDestroy clears the static pagerView and destroys the banner.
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

import app.status.ui.WpVideoFragment;
import app.listener.SavedVideoAdListener;
import app.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Vertical pager over saved videos, one WpVideoFragment per page, with no AdHelper.initAds call
 * before the banner loads.
 */
public class WpSavedVideoActivity extends AppCompatActivity {
    public ImageView backButton;
    public static RecyclerViewPager pagerView;
    public AdView bannerAdView;
    public LinearLayoutManager layoutManager;
    public FragmentStatePagerAdapter pagerAdapter;
    public RelativeLayout facebookAdLayout;
    public RelativeLayout googleAdLayout;
    public TextView facebookBannerText;
    public LinearLayout googleAdContainer;
    /**
     * Replaced by the Gson result when extras exist; every fragment receives this same list as
     * files.
     */
    public ArrayList<fileInfo> fileList = new ArrayList<>();
    /**
     * Taken from the extras, then overwritten with each page position the adapter builds.
     */
    public int currentPosition;
    /**
     * With extras, this reads frozen_bool, which defaults to false when that extra is absent.
     */
    public boolean frozenPager = true;
    public static boolean autoPlayEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try{
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Keeps the screen on during playback.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.app_status_bar));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_wp_video);

        Bundle bundle = getIntent().getExtras();
        // No extras leaves an empty list at position 0, so no pages appear.
        if(bundle != null){
            String pos = bundle.getString("position");
            String fileString = bundle.getString("list_as_string");
            Type listTypeOfFileInfo = new TypeToken<ArrayList<fileInfo>>(){}.getType();
            // A null list string gives null, which getItemCount's catch reports as 0 pages.
            fileList = new Gson().fromJson(fileString, listTypeOfFileInfo);
            // A missing or non-numeric position makes parseInt throw, with no surrounding try.
            currentPosition = Integer.parseInt(pos);
            frozenPager = getIntent().getExtras().getBoolean("frozen_bool");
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

        // Fixes the drag threshold at 0.15 of a page and scales flings by 0.25 for page changes.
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
                // Side effect: records which page was built last.
                WpSavedVideoActivity.this.currentPosition = position;
                WpVideoFragment fragment = new WpVideoFragment(position);
                fragment.activity = WpSavedVideoActivity.this;
                fragment.files = fileList;
                // The flag reaches the fragment only as saved; this activity never freezes the
                // pager.
                fragment.saved = frozenPager;
                return fragment;
            }
            // Empty, so no per-page cleanup happens when a fragment is dropped.
            @Override
            public void onDestroyItem(int position, Fragment fragment) {

            }
        };

        pagerView.setAdapter(pagerAdapter);

        // Follows setAdapter, so the scroll targets a page the adapter knows about.
        pagerView.scrollToPosition(currentPosition);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        facebookBannerText = findViewById(R.id.text_view_facebook_banner);
        facebookAdLayout = findViewById(R.id.relative_layout_facebook);
        googleAdLayout = findViewById(R.id.relative_layout_google);
        googleAdContainer = findViewById(R.id.liner_layout_main_google);

        // Online and offline both show facebookBannerText and hide facebookAdLayout; only offline
        // hides googleAdLayout.
        if(AppUtils.isNetworkAvailable(WpSavedVideoActivity.this)){
            facebookBannerText.setVisibility(View.VISIBLE);
            facebookAdLayout.setVisibility(View.GONE);

            float density = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;
            final AdView adView = new AdView(WpSavedVideoActivity.this);
            adView.setAdUnitId(SplashActivity.bannerAdId);
            googleAdContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The screen width is turned into dp: 720 px at density 2.0 gives 360.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(WpSavedVideoActivity.this,(int) (adWidthPixels / density));
            adView.setAdSize(adSize);
            adView.setAdListener(new SavedVideoAdListener(WpSavedVideoActivity.this));
            adView.loadAd(adRequest);
            // Stored for onDestroy; it stays null when offline.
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
        // Releases the static reference so that it stops pointing at this instance's pager.
        pagerView = null;
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }
}
