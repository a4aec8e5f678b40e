/*
 * Shows saved image and video statuses in two tabs backed by SavedPagerAdapter, with a toolbar
 * button that deletes every saved file of one kind after the user confirms. onResume starts
 * ScanStatusFilesTask on AppUtils.savedDirectory and installs AppUtils.refreshHandler; message 1
 * on that handler refreshes the pager and both tab lists through refreshTabs. DeleteAllTask uses
 * the static deleteAllFlag to choose image or video files, empties the matching AppUtils list and
 * finishes with AppUtils.refreshSavedList. Leaving the screen resets MainActivity's drawer to its
 * first item and stores "1" as "currentStatus".
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;

import app.ads.AdHelper;
import app.listener.SavedActivityAdListener;
import app.listener.SavedNativeAdLoadedListener;
import app.adapter.SavedPagerAdapter;
import app.status.task.ScanStatusFilesTask;
import app.status.ui.ImageStatusFragment;
import app.status.ui.VideoStatusFragment;
import app.util.AppUtils;

import java.io.File;

public class SavedActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public SavedPagerAdapter pagerAdapter;
    public ImageView deleteAllButton;
    /**
     * Static so DeleteAllTask can hide the icon row once the image files are gone.
     */
    public static RelativeLayout iconLayout;
    /**
     * Kept in a field so the confirm handler can dismiss the same dialog that the tap created.
     */
    public Dialog confirmDialog;
    public NativeAdLayout facebookAdLayout;
    public TextView facebookAdText;
    public FrameLayout googleAdFrame;

    /**
     * The dispatcher performs the default back handling first. The drawer check and the
     * "currentStatus" reset are guarded because MainActivity's static view may not exist.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        try {
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SavedActivity.this).edit();
            editor.putString("currentStatus", "1");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);

        AdHelper.initAds(this);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
            upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        iconLayout = (RelativeLayout) findViewById(R.id.relative_layout_icon);
        deleteAllButton = findViewById(R.id.image_view_delete_all_saved);
        viewPager = (ViewPager) findViewById(R.id.saved_statuses_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.mainTabLayout);
        pagerAdapter = new SavedPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The first child of TabLayout holds one ViewGroup per tab; each TextView inside gets the
        // p_medium font. This must run after setupWithViewPager has created the tabs.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(ResourcesCompat.getFont(this, R.font.p_medium));
                }
            }
        }

        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog = AppUtils.createConfirmDialog(SavedActivity.this, "Are you sure you want to delete all file?");
                // Replaced on every tap so that it dismisses the current dialog. what 1 starts
                // DeleteAllTask, what 2 only dismisses, and any other value is ignored.
                AppUtils.confirmHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                // Resets what to 0 after reading it, so the same message is not
                                // acted on twice.
                                msg.what = 0;
                                if (confirmDialog.isShowing()) {
                                    confirmDialog.dismiss();
                                }
                                new DeleteAllTask().execute();
                                break;

                            case 2:
                                msg.what = 0;
                                if (confirmDialog.isShowing()) {
                                    confirmDialog.dismiss();
                                }
                                break;
                        }
                        return false;
                    }
                });

                confirmDialog.show();
            }
        });
        facebookAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_layout_facebook);
        facebookAdText = (TextView) findViewById(R.id.text_view_facebook_native_banner);
        googleAdFrame = (FrameLayout) findViewById(R.id.frame_layout_google);
        if (AppUtils.isNetworkAvailable(SavedActivity.this)) {
            googleAdFrame.setVisibility(View.GONE);
            facebookAdLayout.setVisibility(View.GONE);
            facebookAdText.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(SavedActivity.this, SplashActivity.nativeBannerAdId);
            builder.forUnifiedNativeAd(new SavedNativeAdLoadedListener(SavedActivity.this));
            builder.withAdListener(new SavedActivityAdListener(SavedActivity.this)).build().loadAd(new AdRequest.Builder().build());
        } else {
            googleAdFrame.setVisibility(View.GONE);
            facebookAdLayout.setVisibility(View.GONE);
            facebookAdText.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back button. Every item is reported as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * true means DeleteAllTask removes image files and false means video files; nothing in this
     * class changes it.
     */
    public static Boolean deleteAllFlag = true;

    /**
     * Runs in three steps: onPreExecute shows the progress UI, doInBackground deletes files and
     * clears the chosen list, and onPostExecute refreshes the saved list and shows a toast.
     */
    public class DeleteAllTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(SavedActivity.this);
        }

        @Override
        public String doInBackground(String[] strings) {

            if (deleteAllFlag) {
                // Each recorded path is deleted only if it still exists. deleteRecursively also
                // handles a path that is a directory.
                for (int i = 0; i < AppUtils.imageInfos.size(); i++) {
                    File file = new File(AppUtils.imageInfos.get(i).filePath);
                    if (file.exists()) {
                        deleteRecursively(file);
                    }
                }
                // The list is emptied after the loop whether or not every delete succeeded, so the
                // tab shows no entries afterwards.
                AppUtils.imageInfos.clear();
                try {
                    ImageStatusFragment imageStatusFragment = new ImageStatusFragment();
                    imageStatusFragment.recyclerView.setVisibility(View.GONE);
                    imageStatusFragment.noDataLayout.setVisibility(View.VISIBLE);
                    iconLayout.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                for (int i = 0; i < AppUtils.videoInfos.size(); i++) {
                    File file = new File(AppUtils.videoInfos.get(i).filePath);
                    if (file.exists()) {
                        deleteRecursively(file);
                    }
                }
                AppUtils.videoInfos.clear();
                try {
                    VideoStatusFragment videoStatusFragment = new VideoStatusFragment();
                    try {
                        VideoStatusFragment.videoAdapter.notifyDataSetChanged();
                        videoStatusFragment.refreshEmptyState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after the deletions, so the UI reload sees the files already
            // removed.
            AppUtils.refreshSavedList();
            try {
                Toast.makeText(SavedActivity.this, "All File Deleted", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Scans only an existing directory. The try block also covers a savedDirectory that
            // has not been set up yet.
            if (AppUtils.savedDirectory.exists()) {
                new ScanStatusFilesTask(this, AppUtils.savedDirectory).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reinstalled on every resume so that refresh messages reach this instance's adapter and
        // fragments.
        AppUtils.refreshHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        msg.what = 0;
                        try {
                            // tell the pager adapter that its data changed
                            pagerAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        refreshTabs();
                        break;
                }
                return false;
            }
        });
    }

    /** Both tabs show their lists as a scan or a delete left them, whichever tab holds statusHandler. */
    public void refreshTabs() {
        // Walks the fragments currently attached. The adapters are static fields on the fragment
        // classes, while the empty-state refresh runs on each fragment instance found.
        for (Object fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageStatusFragment) {
                ImageStatusFragment.imageAdapter.notifyDataSetChanged();
                ((ImageStatusFragment) fragment).refreshEmptyState();
            }
            if (fragment instanceof VideoStatusFragment) {
                VideoStatusFragment.videoAdapter.notifyDataSetChanged();
                ((VideoStatusFragment) fragment).refreshEmptyState();
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete does not remove a non-empty directory. For a folder
     * a that contains b.mp4, b.mp4 is deleted first and then a.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
