/*
 * Shows a tabbed list of status files and lets the user delete the current selection. onCreate
 * makes sure the directory at AppUtils.whatsAppPath exists, starting LoadStatusFilesTask only when
 * it already existed, then wires the toolbar, the ViewPager tabs from WhatsAppPagerAdapter, the
 * search toggle and a native ad request. Delete-all runs from the toolbar button through a confirm
 * dialog whose answer arrives on AppUtils.confirmHandler, then to DeleteAllTask, which removes the
 * listed paths on a worker thread. onResume rescans AppUtils.savedDirectory, and onBackPressed
 * re-checks MainActivity's first navigation item and writes "currentStatus" = "1" to the default
 * preferences.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;

import app.ads.AdHelper;
import app.adapter.WhatsAppPagerAdapter;
import app.listener.WhatsAppAdListener;
import app.listener.WhatsAppNativeAdLoadedListener;
import app.status.task.LoadStatusFilesTask;
import app.status.task.ScanStatusFilesTask;
import app.util.AppUtils;

import java.io.File;

public class WhatsAppActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Public and static, so it holds the search icon of the most recently created instance and is
     * reachable without an activity reference.
     */
    public static ImageView searchButton;
    public RelativeLayout searchContainer;
    public NativeAdLayout nativeAdLayout;
    public TextView nativeBannerText;
    public FrameLayout googleAdLayout;
    public static Handler mainHandler = new Handler();
    /**
     * Assigned on each delete-all tap; the confirm callback reads it to dismiss the dialog it
     * belongs to.
     */
    public Dialog deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_app);
        AdHelper.initAds(this);
        // Status bar styling sits in a try, so a failure here is only logged and the rest of
        // onCreate still runs.
        try{
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.app_status_bar));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        File directory = new File(AppUtils.whatsAppPath);
        // On a first visit with no directory, it is created and the user warned, but nothing is
        // loaded; on later visits the directory exists, so the load task runs even if the
        // directory is empty.
        if(!directory.exists()){
            directory.mkdirs();
            Toast.makeText(this,"WhatsApp Not Detected, Please Install It First.",Toast.LENGTH_SHORT).show();
        }else {
            // The empty String array passes no arguments; the task gets the directory through its
            // constructor.
            new LoadStatusFilesTask(directory).execute(new String[0]);
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // deleteAllButton is the static field declared near the end of the class.
        deleteAllButton = toolbar.findViewById(R.id.image_view_delete_all);
        searchButton = toolbar.findViewById(R.id.image_view_search);
        if (getSupportActionBar() != null) {
            // SRC_ATOP keeps the arrow's shape from its alpha and paints it white.
            Drawable icon = getResources().getDrawable(R.drawable.ic_back);
            icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(icon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Clears the title so that only the toolbar's own views show.
        setTitle("");

        viewPager = findViewById(R.id.statuses_view_pager);
        tabLayout = findViewById(R.id.mainTabLayout);
        WhatsAppPagerAdapter pagerAdapter = new WhatsAppPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, because the tab views that setCustomFont walks exist
        // only after the tabs are built from the adapter.
        setCustomFont();

        // Each tap replaces the shared AppUtils.confirmHandler, so only the most recently opened
        // dialog's callback receives results.
        deleteAllButton.setOnClickListener(v ->{
            deleteDialog = AppUtils.createConfirmDialog(WhatsAppActivity.this
                    ,"Are you sure you want to delete all file?");
            AppUtils.confirmHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    // what 1 dismisses and starts DeleteAllTask, what 2 only dismisses, and any
                    // other value does nothing.
                    switch (msg.what){
                        case 1:
                            msg.what = 0;
                            // The isShowing check skips dismiss when the dialog is already closed.
                            if(deleteDialog.isShowing()){
                                deleteDialog.dismiss();
                            }
                            new DeleteAllTask().execute(new String[0]);
                            break;

                        case 2:
                            msg.what = 0;
                            if(deleteDialog.isShowing()){
                                deleteDialog.dismiss();
                            }
                            break;
                    }
                    // Returning false marks the message as not consumed, so Handler's own
                    // handleMessage is called on it too.
                    return false;
                }
            });

            deleteDialog.show();
        });


        searchContainer = toolbar.findViewById(R.id.relative_layout_search_video);
        EditText searchInput = toolbar.findViewById(R.id.edit_text_search_video);
        searchButton.setOnClickListener(v->{

            // Toggles the search bar; a container left INVISIBLE counts as shown and is set to
            // GONE.
            if(searchContainer.getVisibility() == View.GONE){
                searchContainer.setVisibility(View.VISIBLE);
            }else {
                searchContainer.setVisibility(View.GONE);
            }

        });

        nativeAdLayout = findViewById(R.id.native_banner_ad_layout_facebook);
        nativeBannerText = findViewById(R.id.text_view_facebook_native_banner);
        googleAdLayout = findViewById(R.id.frame_layout_google);
        // With a network, both ad containers start hidden and only the label shows; the listeners
        // receive this activity. Without a network, all three views are hidden and no request is
        // sent.
        if(AppUtils.isNetworkAvailable(WhatsAppActivity.this)){
            googleAdLayout.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.GONE);
            nativeBannerText.setVisibility(View.VISIBLE);
            
            AdLoader.Builder builder = new AdLoader.Builder( this,SplashActivity.nativeBannerAdId);
            builder.forUnifiedNativeAd(new WhatsAppNativeAdLoadedListener(this));
            AdLoader adLoader = builder.withAdListener(new WhatsAppAdListener(this)).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }else {
            googleAdLayout.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.GONE);
            nativeBannerText.setVisibility(View.GONE);
        }

    }


    /**
     * Walks the TabLayout's first child, which holds one view per tab, and sets the p_medium font
     * on every TextView directly inside a tab. Each tab view must be a ViewGroup for the cast to
     * succeed. With three tabs, each holding an icon and a label, the inner loop visits six views
     * and changes three.
     */
    private void setCustomFont(){
        ViewGroup vg = (ViewGroup)tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(ResourcesCompat.getFont(this,R.font.p_medium));
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The home id is the up arrow set in onCreate.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Goes through the dispatcher, whose fallback finishes the activity; finishing is not
        // immediate, so the steps below still run.
        getOnBackPressedDispatcher().onBackPressed();
        try{
            // If MainActivity's navigation view is not set, the exception is only logged.
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("currentStatus","1");
            // commit writes synchronously on this thread, so the value is stored before this
            // method returns.
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try{
            // Runs on every return to the front, including right after onCreate; a null
            // savedDirectory throws inside the try and is only logged.
            if(AppUtils.savedDirectory.exists()){
                new ScanStatusFilesTask(this,AppUtils.savedDirectory)
                        .execute(new String[0]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static ImageView deleteAllButton;

    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the main thread, and doInBackground
     * runs on a worker.
     */
    public class DeleteAllTask extends AsyncTask{

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(WhatsAppActivity.this);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // size() is read on each pass, so the loop follows the list as it stands; paths that
            // no longer exist are skipped.
            for(int i = 0; i < AppUtils.selectedFiles.size(); i++){
                File deleteFile = new File(AppUtils.selectedFiles.get(i).filePath);
                if(deleteFile.exists()){
                    deleteRecursively(deleteFile);
                }
            }

            // Empties the shared list on the worker thread before onPostExecute calls
            // AppUtils.clearSelection.
            AppUtils.selectedFiles.clear();

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // doInBackground always returns null, so the String cast succeeds.
            super.onPostExecute((String) o);
            AppUtils.clearSelection();
            try{
                // A failing toast is only logged.
                Toast.makeText(WhatsAppActivity.this,"All File Deleted",Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete removes only empty directories. For a folder
     * holding a.mp4 and sub/b.jpg, both files go before sub, and sub goes before the folder. A
     * false result from delete is ignored.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteRecursively(child);

        file.delete();
    }
}
