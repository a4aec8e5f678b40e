/*
 * Runs the launch screen. It plays an animation, reads ad unit IDs and switches from Firebase
 * Remote Config into static fields that other screens read, and waits for the user to tap the
 * allow button. While the "FirstTimeViews" preference is false, that tap shows a privacy dialog.
 * Otherwise it checks the two storage permissions through Dexter before showUpdateOrProceed runs.
 * That method either shows a non-cancelable update dialog or starts a progress timer plus a
 * 3-second delayed jump to MainActivity. The timer and the delayed runnable coordinate through
 * splashActive.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.Data.APIClient;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.Data.APIInterface;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.Data.MoreAppList;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import app.ads.AdHelper;
import app.listener.AppListCallback;
import app.listener.DismissAndProceedClickListener;
import app.listener.FirstTimeViewsClickListener;
import app.listener.InterstitialAdListener;
import app.listener.MultiplePermissionsCallback;
import app.listener.NoOpClickableSpan;
import app.listener.PermissionErrorIgnoringListener;
import app.listener.SplashDismissClickListener;
import app.listener.SplashDismissClickListenerAlt;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    /**
     * Starts with the static-block default and is replaced only when the remote config fetch
     * succeeds; VideoActivity reads it for its banner.
     */
    public static String bannerAdId;
    /**
     * No initializer, so it stays 0 unless a successful fetch parses "AppRemove"; the value 1
     * makes showUpdateOrProceed show the update dialog instead of moving on.
     */
    public static int appRemoveFlag;
    /**
     * Starts at 0 and is changed only by a successful fetch, so onCreate's more-apps request can
     * run only after an earlier fetch in the same process stored 1.
     */
    public static int showMoreApps;
    /**
     * Appended as the id in both store links built by openPlayStore; a successful fetch replaces
     * it with the "play_store_linl" value.
     */
    public static String packageNamePrefix;
    public ProgressBar progressBar;
    /**
     * Shared across instances in the process; onCreate empties it before each more-apps request.
     */
    public static List<MoreAppList.App> moreAppList = new ArrayList<>();
    /**
     * Taken from the "moreapps.url" system property when set, otherwise the built-in default.
     */
    public static String serverUrl = System.getProperty("moreapps.url", "http://203.0.113.10/");
    public APIInterface apiInterface;
    /**
     * Set only after a successful fetch; nothing in this class reads it.
     */
    public boolean adsFetched;
    /**
     * These interstitial and native IDs keep their defaults if the fetch fails.
     */
    public static String mainScreenInterstitialId;
    public static String videoPlayInterstitialId;
    public static String scrollVideoInterstitialId;
    public static String downVideoInterstitialId;
    public static String nativeAdId;
    public static String nativeHomeAdId;
    public static String nativeBannerAdId;
    /**
     * Raised by 5 on each timer tick; see onTick for how it maps to the bar.
     */
    public int progressCounter = 0;
    /**
     * Cleared by the delayed runnable in showUpdateOrProceed, which tells the still-ticking timer
     * to fill the bar and stop.
     */
    public boolean splashActive = true;
    /**
     * Runs 10000 ms with a tick every 10 ms; it is built with the instance but started only in
     * showUpdateOrProceed, after progressBar has been assigned.
     */
    public CountDownTimer countDownTimer = new ProgressCountDownTimer(10000, 10);
    /**
     * Shared with VideoActivity, which increments it on every back press.
     */
    public static int backPressCount = 1;
    public static int adCounter = 1;
    /**
     * A value of 1, parsed from remote config, makes the fetch callback load the main-screen
     * interstitial into AdHelper.
     */
    public static int showMainScreenInterstitial = 0;
    public static int showOfflineInterstitial = 0;
    public TextView allowButton;
    public FirebaseRemoteConfig remoteConfig;

    static {
        bannerAdId = "/6499/example/banner";
        packageNamePrefix = "com.";
        mainScreenInterstitialId = "/6499/example/interstitial";
        videoPlayInterstitialId = "/6499/example/interstitial";
        scrollVideoInterstitialId = "/6499/example/interstitial";
        downVideoInterstitialId = "/6499/example/interstitial";
        nativeAdId = "/6499/example/native";
        nativeHomeAdId = "/6499/example/native";
        nativeBannerAdId = "/6499/example/native";
        backPressCount = 1;
        adCounter = 1;
        showMainScreenInterstitial = 0;
        showMoreApps = 0;
    }

    /**
     * Static entry used by the allow-button handler. When both storage permissions are already
     * granted it goes straight to showUpdateOrProceed. Otherwise it hands the request to Dexter
     * with the two listeners below.
     */
    public static void checkPermissionsAndProceed(SplashActivity activity) {
        // Both read and write must be granted to skip the prompt.
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (granted) {
            activity.showUpdateOrProceed();
        } else {
            // onSameThread makes Dexter deliver its callbacks on the calling thread, here the UI
            // thread, so the listeners can touch views.
            Dexter.withActivity(activity).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsCallback(activity)).withErrorListener(new PermissionErrorIgnoringListener(activity)).onSameThread().check();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_color));
        }

        setContentView(R.layout.activity_splash);
        // showMoreApps is static, so this only fires when an earlier successful fetch in this
        // process set it to 1; the fetch later in this method comes too late for this check.
        if (showMoreApps == 1) {
            moreAppList = new ArrayList<>();
            // getActiveNetworkInfo returns null when no network is active, which the null check
            // treats as offline; offline, no request is sent and moreAppList stays empty.
            NetworkInfo networkInfo = ((ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean connected = networkInfo != null && networkInfo.isConnected();

            if (connected) {
                this.apiInterface = APIClient.getMoreAppsClient().create(APIInterface.class);
                this.apiInterface.doGetAppList("maxload").enqueue(new AppListCallback(this));
            }
        }

        this.progressBar = (ProgressBar) this.findViewById(R.id.progress);
        this.allowButton = this.findViewById(R.id.allow_button);
        LottieAnimationView animationView = this.findViewById(R.id.animation_view);
        animationView.setImageAssetsFolder("images");
        animationView.playAnimation();
        this.findViewById(R.id.allow_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defaults to false, so on a fresh install the privacy dialog below is shown
                // instead of the permission check.
                boolean firstTimeViewed = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).getBoolean("FirstTimeViews", false);

                if (firstTimeViewed) {
                    SplashActivity.checkPermissionsAndProceed(SplashActivity.this);
                } else {
                    SplashActivity activity = SplashActivity.this;
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Cancelable, so back or an outside tap closes it without running either
                    // button's listener.
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.privacy_layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.tr)));
                    RelativeLayout allowLayout = dialog.findViewById(R.id.allow);
                    RelativeLayout notNowLayout = dialog.findViewById(R.id.notnow);
                    // Each listener receives both the activity and the dialog, so it can dismiss
                    // the dialog and continue the flow.
                    allowLayout.setOnClickListener(new FirstTimeViewsClickListener(activity, dialog));
                    notNowLayout.setOnClickListener(new DismissAndProceedClickListener(activity, dialog));
                    TextView messageView = dialog.findViewById(R.id.txt1);
                    CharSequence message = "Welcome to \"Short Video Status\" In order to protect your personal rights and interests, Please carefully read all terms of our Term of Use and ";
                    SpannableStringBuilder builder = new SpannableStringBuilder(message);
                    builder.append("Privacy Policy");
                    // "Privacy Policy" is 14 characters, so the range from length-14 to length is
                    // exactly the appended words; changing that text requires changing 14 here and
                    // in the color span.
                    builder.setSpan(new NoOpClickableSpan(activity), builder.length() - 14, builder.length(), 0);
                    // The color span covers the same appended "Privacy Policy" as the clickable
                    // span.
                    builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.app_color)), builder.length() - 14, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the TextView would not pass taps to the clickable
                    // span.
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    messageView.setText(builder, TextView.BufferType.SPANNABLE);
                    dialog.show();
                }
            }
        });
        // mkdirs creates any missing parent folders too; it simply returns false if creation
        // fails, and nothing here checks that.
        if (!AppUtils.savedDirectory.exists()) {
            AppUtils.savedDirectory.mkdirs();
        }
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        this.remoteConfig = config;
        // Remote config settings with a zero fetch timeout
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // With a zero minimum interval, every fetch() goes to the server instead of reusing a
        // cached result.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        config.setConfigSettingsAsync(settings);
        // Passing the activity scopes the listener to it, so if the user leaves before the fetch
        // completes, the callback is dropped and the static values keep their previous contents.
        this.remoteConfig.fetch().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            public void onComplete(Task<Void> task) {
                // On failure nothing changes: the IDs keep their defaults and the flags keep their
                // current values (0 on a first run), so no main-screen interstitial is loaded and
                // appRemoveFlag stays 0.
                if (task.isSuccessful()) {
                    SplashActivity.this.remoteConfig.activate();
                    SplashActivity.this.adsFetched = true;
                    SplashActivity.mainScreenInterstitialId = SplashActivity.this.remoteConfig.getString("google_intristitial_AdsMainScreen");
                    SplashActivity.videoPlayInterstitialId = SplashActivity.this.remoteConfig.getString("google_intristitial_AdsVideoPlay");
                    SplashActivity.scrollVideoInterstitialId = SplashActivity.this.remoteConfig.getString("google_intristitial_AdsScroollVideo");
                    SplashActivity.downVideoInterstitialId = SplashActivity.this.remoteConfig.getString("google_intristitial_AdsDownVideo");
                    SplashActivity.nativeAdId = SplashActivity.this.remoteConfig.getString("google_native");
                    SplashActivity.nativeHomeAdId = SplashActivity.this.remoteConfig.getString("google_native_home");
                    SplashActivity.nativeBannerAdId = SplashActivity.this.remoteConfig.getString("google_native_banner");
                    SplashActivity.bannerAdId = SplashActivity.this.remoteConfig.getString("google_banner");
                    StringBuilder appRemoveBuilder = new StringBuilder("");
                    appRemoveBuilder.append(SplashActivity.this.remoteConfig.getString("AppRemove"));
                    // The remote value must be a decimal integer string; 1 turns on the update
                    // dialog in showUpdateOrProceed.
                    SplashActivity.appRemoveFlag = Integer.parseInt(appRemoveBuilder.toString());
                    SplashActivity.this.remoteConfig.getString("AppRemove");
                    StringBuilder playStoreLinkBuilder = new StringBuilder("");
                    playStoreLinkBuilder.append(SplashActivity.this.remoteConfig.getString("play_store_linl"));
                    // Despite the config key's name, this value is used as the package id appended
                    // to the store URLs.
                    SplashActivity.packageNamePrefix = playStoreLinkBuilder.toString();
                    SplashActivity.this.remoteConfig.getString("play_store_linl");
                    SplashActivity.showMainScreenInterstitial = Integer.parseInt(SplashActivity.this.remoteConfig.getString("google_intr_MainScreen_Adsshow"));
                    SplashActivity.showOfflineInterstitial = Integer.parseInt(SplashActivity.this.remoteConfig.getString("show_offline_inter"));
                    // Stored for the next onCreate; the more-apps request for this launch has
                    // already been decided.
                    SplashActivity.showMoreApps = Integer.parseInt(SplashActivity.this.remoteConfig.getString("moreappshow"));
                    if (SplashActivity.showMainScreenInterstitial == 1) {
                        // Kept in a static field of AdHelper so later screens can show it once it
                        // has loaded.
                        AdHelper.mainScreenInterstitial = new InterstitialAd(SplashActivity.this);
                        AdHelper.mainScreenInterstitial.setAdUnitId(SplashActivity.mainScreenInterstitialId);
                        AdHelper.mainScreenInterstitial.loadAd(new AdRequest.Builder().build());
                        AdHelper.mainScreenInterstitial.setAdListener(new InterstitialAdListener());
                    }

                }
            }
        });
    }

    public void openPlayStore() {
        StringBuilder marketLink = new StringBuilder("market://details?id=");
        marketLink.append(packageNamePrefix);
        Uri marketUri = Uri.parse(marketLink.toString());
        Intent intent = new Intent("android.intent.action.VIEW", marketUri);
        // FLAG_ACTIVITY_NO_HISTORY | FLAG_ACTIVITY_MULTIPLE_TASK
        intent.addFlags(1207959552);

        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            StringBuilder webLink = new StringBuilder("http://play.google.com/store/apps/details?id=");
            webLink.append(packageNamePrefix);
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webLink.toString())));
        }

    }

    /**
     * Called after the permission check. appRemoveFlag decides between a blocking dialog and the
     * timed move to MainActivity.
     */
    public final void showUpdateOrProceed() {
        if (appRemoveFlag == 1) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_common);
            dialog.getWindow().setGravity(17);
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Not cancelable, so back and outside taps are ignored; only the listeners on
            // lytDialog and btnUpdateApp can act.
            dialog.setCancelable(false);
            dialog.show();
            dialog.findViewById(R.id.lytDialog).setOnClickListener(new SplashDismissClickListenerAlt(this, dialog));
            dialog.findViewById(R.id.btnUpdateApp).setOnClickListener(new SplashDismissClickListener(this, dialog));
        } else {
            // Hiding the button stops a second tap from starting another timer and another delayed
            // launch.
            this.allowButton.setVisibility(View.GONE);
            this.countDownTimer.start();
            Handler handler = new Handler();
            // Fires at 3000 ms, well before the 10000 ms timer would finish, so on a normal run
            // this runnable opens MainActivity and clearing splashActive makes the next tick fill
            // the bar and cancel the timer.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Nothing opens once the user has left the splash.
                    if (SplashActivity.this.isFinishing()) return;
                    SplashActivity.this.splashActive = false;
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }, 3000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a still-running timer from calling onFinish after destruction and
        // opening MainActivity a second time.
        this.countDownTimer.cancel();
    }

    /**
     * Inner, non-static class, so it reads and writes the outer activity's progressBar,
     * progressCounter and splashActive.
     */
    public class ProgressCountDownTimer extends CountDownTimer {
        public ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reached only if the timer runs the full 10 s without being cancelled; it forces the
            // bar full and opens MainActivity.
            SplashActivity.this.progressBar.setProgress(1000);
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(intent);
            SplashActivity.this.finish();
            SplashActivity.this.countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SplashActivity activity = SplashActivity.this;
            // At 5 per 10 ms tick, the counter reaches 995 after 199 ticks (about 2 s). From 1000
            // on, the check below stops setProgress, while the counter itself keeps growing.
            int progress = activity.progressCounter + 5;
            activity.progressCounter = progress;
            if (progress < 999) {
                activity.progressBar.setProgress(progress);
            }

            // Once the delayed runnable has cleared splashActive, this tick snaps the bar to 1000
            // and stops the timer, so onFinish does not also start MainActivity.
            if (!SplashActivity.this.splashActive) {
                SplashActivity.this.progressBar.setProgress(1000);
                SplashActivity.this.countDownTimer.cancel();
            }

        }
    }
}
