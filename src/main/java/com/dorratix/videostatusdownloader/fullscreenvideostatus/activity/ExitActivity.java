/*
 * Builds the exit screen. It shows a horizontal list of other apps from the shared
 * SplashActivity.moreAppList, or hides that section when the list is empty. It requests a native
 * ad only when the network is available and hides every ad view otherwise. It wires the two
 * buttons to listener objects that receive this activity. All view fields are public and are
 * assigned only in onCreate, so they stay null until it has run, and the ad and click listeners
 * hold this activity to reach them.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;

import app.listener.ExitActivityAdListener;
import app.listener.ExitActivityAffinityClickListener;
import app.listener.ExitActivityFinishClickListener;
import app.listener.ExitNativeAdLoader;
import app.listener.MoreAppsAdapter;
import app.util.AppUtils;

public class ExitActivity  extends AppCompatActivity {
    public TextView exitAdText;
    public FrameLayout adPlaceholderLayout;
    public NativeAdLayout nativeAdLayout;
    public RecyclerView listView;
    public LinearLayout moreAppsLayout;
    public Dialog exitDialog;
    @Override
    public void onBackPressed() {
        // Back goes through the dispatcher instead of the default finish.
        getOnBackPressedDispatcher().onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_color));
        }

        setContentView(R.layout.activity_exit);


        moreAppsLayout=findViewById(R.id.ll_more);
        listView=findViewById(R.id.recycler_view);

        // moreAppList is a static list filled elsewhere. When it is empty, the whole more-apps
        // block is removed from layout instead of showing an empty row.
        if (!SplashActivity.moreAppList.isEmpty()) {
                listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                listView.setAdapter(new MoreAppsAdapter(this, SplashActivity.moreAppList, 0));
        }else {
            moreAppsLayout.setVisibility(View.GONE);
        }

        exitAdText=findViewById(R.id.exit_ad_txt);

        nativeAdLayout = findViewById(R.id.nativeAd);
        adPlaceholderLayout = findViewById(R.id.fl_adplaceholder);

        if (AppUtils.isNetworkAvailable(this))
        {


            // The ad unit id is read from the static SplashActivity.nativeAdId. The load is
            // asynchronous, and its results arrive later through the two listeners built here.
            AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeAdId);
            builder.forUnifiedNativeAd(new ExitNativeAdLoader(ExitActivity.this));
            AdLoader adLoader = builder.withAdListener(new ExitActivityAdListener(ExitActivity.this)).build();
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adLoader.loadAd(adRequestBuilder.build());

        }else
        {

            // Offline, the ad layout, its caption and the placeholder are all set to GONE, so they
            // take no space.
            nativeAdLayout.setVisibility(View.GONE);

            exitAdText.setVisibility(View.GONE);
            adPlaceholderLayout.setVisibility(View.GONE);
        }

        // The dialog gets its own second inflation of activity_exit. The buttons looked up below
        // come from the activity's content view set earlier, not from this dialog view.
        exitDialog= new Dialog(this, R.style.DialogTheme);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getLayoutInflater().inflate(R.layout.activity_exit, null);
        exitDialog.setContentView(view);


        // findViewById here searches the layout passed to setContentView, so the listeners act on
        // the activity's visible buttons.
        Button tvNo = (Button) findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new ExitActivityFinishClickListener(this));
        Button tvYes = (Button) findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new ExitActivityAffinityClickListener(this));

    }

}
