/*
 * Plays a list of videos in a full-screen vertical pager, one VideoFragment per page. It starts at
 * the position passed in the intent and reads the list as JSON from SharedPreferences. Paging is
 * linked to interstitials through the shared InterstitialAdHolder count, and when likes are shown
 * it records each video in the QueryClass database and keeps the favorite button in step with the
 * page on screen. An adaptive banner ad is added when the network is available, using the ID
 * SplashActivity stored.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.database.QueryClass;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;

import app.ads.AdHelper;
import app.listener.InterstitialAdHolder;
import app.listener.VideoPlayAdRunnable;
import app.listener.ScrollVideoAdRunnable;
import app.listener.VideoActivityAdListener;
import app.status.ui.VideoFragment;
import app.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoActivity extends AppCompatActivity {
    /**
     * Static so other classes can reach the pager; onDestroy sets it to null so it does not keep a
     * destroyed activity's view alive.
     */
    public static RecyclerViewPager pagerView;
    public AdView bannerAdView;
    public static boolean isFirstAdShown;
    /**
     * Index into videosList used by the favorite button; both the adapter's getItem and the scroll
     * listener update it.
     */
    public int currentPosition;
    public QueryClass queryDatabase;
    public boolean isFavorite;
    public LinearLayoutManager layoutManager;
    public FragmentStatePagerAdapter pagerAdapter;
    public ImageView backButton;
    public ImageView favoriteButton;
    public TextView facebookBannerText;
    public RelativeLayout facebookLayout;
    public LinearLayout googleLinearLayout;
    public RelativeLayout googleLayout;
    /**
     * Stays an empty list when no extras arrive; after parsing it can be null, which getItemCount
     * handles.
     */
    public ArrayList<VideosData> videosList = new ArrayList<>();
    public boolean isVideoSaved;
    /**
     * When true, the favorite button is shown, pages are recorded in the database, and fragments
     * show their download button.
     */
    public boolean isLikeVisible = false;

    @Override
    public void onBackPressed() {
        // Counts back presses across screens in SplashActivity's shared static field before the
        // normal back handling runs.
        ++SplashActivity.backPressCount;
        // The dispatcher lets registered callbacks take the press first, and otherwise falls back
        // to the default behavior of finishing the activity.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        InterstitialAd preloadedAd = AdHelper.videoPlayInterstitial;
        // Only when the video-play interstitial is already loaded does a non-cancelable wait
        // dialog appear; VideoPlayAdRunnable receives that dialog after 2000 ms.
        if (preloadedAd != null && preloadedAd.isLoaded()) {
            ProgressDialog progressDialog = ProgressDialog.show(this, "Ads is Loading", "Please wait...", true);
            Handler handler = new Handler();
            handler.postDelayed(new VideoPlayAdRunnable(progressDialog), 2000);
        }
        InterstitialAdHolder.register(this);
        // Window flag changes are wrapped so that a failure only prints a stack trace and the
        // screen still gets its layout.
        try {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_status_bar));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setContentView(R.layout.activity_video);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // The "position" extra is a string such as "3"; Integer.parseInt throws if it is
            // missing or not a decimal number.
            this.currentPosition = Integer.parseInt(extras.getString("position"));
            this.isLikeVisible = this.getIntent().getExtras().getBoolean("like_visible_bool");
            Type listType = (new TypeToken<ArrayList<VideosData>>() {
            }).getType();
            SharedPreferences preferences = this.getSharedPreferences("yourPrefsKey", MODE_PRIVATE);
            // Gson returns null for the empty default string, which would leave videosList null;
            // getItemCount's catch then reports 0 pages.
            this.videosList = (new Gson()).fromJson(preferences.getString("MyObject", ""), listType);
        }

        this.queryDatabase = new QueryClass(this);
        this.backButton = this.findViewById(R.id.ic_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoActivity.this.onBackPressed();
            }
        });
        pagerView = this.findViewById(R.id.PagerRecView);
        this.layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        pagerView.setTriggerOffset(0.15F);
        pagerView.setFlingFactor(0.25F);
        pagerView.setLayoutManager(this.layoutManager);
        this.pagerAdapter = new FragmentStatePagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public int getItemCount() {
                try {
                    // A null list throws here, and the catch turns that into an empty pager.
                    return VideoActivity.this.videosList.size();
                } catch (Exception ex) {
                    return 0;
                }
            }

            @Override
            public Fragment getItem(int position, Fragment.SavedState savedState) {
                // Pages are created as the user scrolls, so currentPosition follows the page most
                // recently built, which may be a neighbor of the one on screen.
                // Once the pager settles, its scroll listener below sets it to the page on screen.
                VideoActivity.this.currentPosition = position;
                // The counter is shared through InterstitialAdHolder and rises once per page
                // built. For example, with counts 0 to 9, pages built at 0 and 8 can trigger the
                // wait dialog, as long as the ad has loaded.
                int counter = InterstitialAdHolder.adShowCount;
                // Every eighth page shows the loading dialog before an interstitial
                if (counter % 8 == 0) {
                    InterstitialAd interstitialAd = InterstitialAdHolder.interstitialAd;
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        ProgressDialog progressDialog = ProgressDialog.show(VideoActivity.this, "Ads is Loading", "Please wait...", true);
                        Handler handler = new Handler();
                        handler.postDelayed(new ScrollVideoAdRunnable(progressDialog), 2000);
                    }
                }
                InterstitialAdHolder.adShowCount++;
                if (VideoActivity.this.isLikeVisible) {
                    // Pages are built during layout, after onCreate has assigned favoriteButton. A
                    // video not yet in the database is inserted with flag 0 and shown as not
                    // favorite; a known one shows its stored favorite state.
                    VideoActivity.this.isVideoSaved = VideoActivity.this.queryDatabase.isVideoPresent(VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getVideo());
                    if (!VideoActivity.this.isVideoSaved) {
                        VideoActivity.this.isFavorite = false;
                        VideoActivity.this.favoriteButton.setImageResource(R.drawable.ic_video_un_favorite);
                        VideoActivity.this.queryDatabase.insertVideo(VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getID(), VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getTitle(), VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getIndexNumber(), VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getCategory(), VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getVideo(), VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getThumb(), 0);
                    } else {
                        VideoActivity.this.isFavorite = VideoActivity.this.queryDatabase.isFavoriteVideo(VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getVideo());
                        VideoActivity.this.favoriteButton.setImageResource(VideoActivity.this.isFavorite ? R.drawable.ic_favorite : R.drawable.ic_video_un_favorite);
                    }
                }

                VideoFragment fragment = new VideoFragment(position);
                // The fragment shares this activity's list instead of a copy, so it sees the same
                // entries the favorite logic indexes.
                fragment.mActivity = VideoActivity.this;
                fragment.videos = VideoActivity.this.videosList;
                fragment.showDownloadButton = VideoActivity.this.isLikeVisible;
                return fragment;
            }

            @Override
            public void onDestroyItem(int position, Fragment fragment) {
            }
        };
        pagerView.setAdapter(this.pagerAdapter);
        // Jumps to the video the user opened, so paging starts there instead of at index 0.
        pagerView.scrollToPosition(this.currentPosition);
        // Once the pager settles, the favorite button and its icon follow the page on screen.
        pagerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && VideoActivity.this.isLikeVisible) {
                    // With full-screen pages and the pager at rest, the first visible item is the
                    // page on screen; this corrects currentPosition after getItem may have set it
                    // to a pre-built neighbor.
                    VideoActivity.this.currentPosition = VideoActivity.this.layoutManager.findFirstVisibleItemPosition();
                    VideoActivity.this.isFavorite = VideoActivity.this.queryDatabase.isFavoriteVideo(VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getVideo());
                    VideoActivity.this.favoriteButton.setImageResource(VideoActivity.this.isFavorite ? R.drawable.ic_favorite : R.drawable.ic_video_un_favorite);
                }
            }
        });
        // The display width is used below to size the adaptive banner.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        this.favoriteButton = this.findViewById(R.id.ic_fav);
        if (this.isLikeVisible) {
            this.favoriteButton.setVisibility(View.VISIBLE);
        } else {
            this.favoriteButton.setVisibility(View.INVISIBLE);
        }

        this.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles using currentPosition. A database result of 0 or more counts as success
                // and flips isFavorite and the icon; a negative result leaves both unchanged with
                // no toast. ADD stores the current time in milliseconds, and REMOVE stores "0".
                if (!VideoActivity.this.isFavorite) {
                    if (VideoActivity.this.queryDatabase.refreshFavoriteList(VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getVideo(), "ADD", String.valueOf(System.currentTimeMillis())) >= 0) {
                        VideoActivity.this.isFavorite = true;
                        VideoActivity.this.favoriteButton.setImageResource(R.drawable.ic_favorite);
                        Toast.makeText(VideoActivity.this, "Added to Favorite", Toast.LENGTH_SHORT).show();
                    }
                } else if (VideoActivity.this.queryDatabase.refreshFavoriteList(VideoActivity.this.videosList.get(VideoActivity.this.currentPosition).getVideo(), "REMOVE", "0") >= 0) {
                    VideoActivity.this.isFavorite = false;
                    VideoActivity.this.favoriteButton.setImageResource(R.drawable.ic_video_un_favorite);
                    Toast.makeText(VideoActivity.this, "Removed from Favorite", Toast.LENGTH_SHORT).show();
                }

            }
        });
        this.facebookBannerText = (TextView) this.findViewById(R.id.text_view_facebook_banner);
        this.facebookLayout = (RelativeLayout) this.findViewById(R.id.relative_layout_facebook);
        this.googleLayout = (RelativeLayout) this.findViewById(R.id.relative_layout_google);
        this.googleLinearLayout = (LinearLayout) this.findViewById(R.id.liner_layout_main_google);
        // Both branches show the Facebook text and hide its layout; only when offline is the
        // Google banner area hidden as well.
        if (AppUtils.isNetworkAvailable(this)) {
            this.facebookBannerText.setVisibility(View.VISIBLE);
            this.facebookLayout.setVisibility(View.GONE);
            float widthPixels = metrics.widthPixels;
            float density = metrics.density;
            AdView adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.bannerAdId);
            this.googleLinearLayout.addView(adView);
            AdRequest adRequest = (new AdRequest.Builder()).build();
            // The adaptive size needs the width in dp. For example, 1080 px at density 2.75 gives
            // (int) 392.7 = 392.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));
            adView.setAdSize(adSize);
            adView.setAdListener(new VideoActivityAdListener(this));
            adView.loadAd(adRequest);
            // Kept so onDestroy can destroy the banner along with the activity.
            this.bannerAdView = adView;
        } else {
            this.facebookBannerText.setVisibility(View.VISIBLE);
            this.facebookLayout.setVisibility(View.GONE);
            this.googleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerView = null;
        if (this.bannerAdView != null) {
            // destroy releases the ad view's resources once the screen is gone.
            this.bannerAdView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
