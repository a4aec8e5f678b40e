/*
 * Runs the home screen: it styles the window, creates the saved-files directory, starts
 * interstitial and native ad loads, wires the navigation drawer and the toolbar's search and
 * shortcut icons, then fetches a bearer token in the background and uses it to request the
 * category list. The drawer selection lives in default SharedPreferences under "currentStatus".
 * onNavigationItemSelected writes it as "1" to "4", and updateMenuSelection reads it back each
 * time the drawer opens. navigationView and searchEditText are static so other screens can reach
 * them, and exitRequested is checked in onResume to route to ExitActivity. The category request
 * depends on TokenTask finishing first, because the list call carries its token.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.APIClient;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.ApiInterface;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.CategoryData;

import app.ads.AdHelper;
import app.listener.AlertDialogCancelClickListener;
import app.listener.CategoryCallback;
import app.listener.DialogCancelListener;
import app.listener.DownloadAppListener;
import app.listener.GoProClickListener;
import app.listener.InterstitialReloadListener;
import app.listener.MainAdListener;
import app.listener.MainDialogDismissListener;
import app.listener.MainDialogNoOpListener;
import app.listener.NativeAdLoadedListener;
import app.listener.MainScreenAdRunnable;
import app.listener.ResumeDownloadAppListener;
import app.listener.ResumeGoProClickListener;
import app.util.AppUtils;
import app.util.CustomTypefaceSpan;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer listener so that taps on drawer items arrive at onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout drawerLayout;
    public ImageView searchIcon;
    /**
     * Static so SavedActivity can re-check the first drawer item when it closes; it holds the view
     * from the most recent onCreate.
     */
    public static NavigationView navigationView;
    public static EditText searchEditText;
    public RelativeLayout searchLayout;
    public ImageView whatsAppIcon;
    /**
     * Set elsewhere to ask this screen to exit; onResume clears it before acting, so the request
     * is handled once.
     */
    public static boolean exitRequested;
    public LinearLayout noDataLayout;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public NativeAdLayout facebookAdLayout;
    public TextView facebookAdText;
    public FrameLayout googleAdFrame;
    public List<CategoryData.Datum> categories = new ArrayList<>();
    public ApiInterface apiInterface;

    /**
     * super is never called, so back does not finish this activity; it only opens ExitActivity on
     * top of it.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(MainActivity.this, ExitActivity.class);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling is wrapped so that a failure here is only logged and setContentView still
        // runs.
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, added
            // above, is what lets the colour show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_status_bar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        try {
            // Creates the directory at AppUtils.savedDirectoryPath when it is missing; any
            // exception is logged and startup continues.
            File f = new File(AppUtils.savedDirectoryPath);
            if (!f.exists()) {
                f.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new interstitial replaces whatever AdHelper.interstitialAd held. It starts loading at
        // once, and InterstitialReloadListener receives its events.
        AdHelper.interstitialAd = new InterstitialAd(MainActivity.this);
        AdHelper.interstitialAd.setAdUnitId(SplashActivity.videoPlayInterstitialId);
        AdHelper.interstitialAd.loadAd(new AdRequest.Builder().build());
        AdHelper.interstitialAd.setAdListener(new InterstitialReloadListener(this));

        // Builds the ApiInterface implementation that TokenTask later uses for the category list
        // call.
        apiInterface = APIClient.getClient().create(ApiInterface.class);

        // The SplashActivity flags pick at most one start-up ad. The main-screen interstitial
        // takes priority, and it is used only if it has already loaded. The offline promo dialog
        // is shown only when the first flag is not 1.
        if (SplashActivity.showMainScreenInterstitial == 1) {
            if (AdHelper.mainScreenInterstitial != null && AdHelper.mainScreenInterstitial.isLoaded()) {
                final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this, "Ads is Loading",
                        "Please wait...", true);
                // The wait dialog appears immediately, and MainScreenAdRunnable receives it 2000
                // ms later on the main thread.
                new Handler().postDelayed(new MainScreenAdRunnable(progressDialog), 2000);
            }
        } else if (SplashActivity.showOfflineInterstitial == 1) {
            // Shows the promo only while adCounter is 1. The increment below raises it to 2, so
            // later creations of this screen skip the dialog.
            if (SplashActivity.adCounter == 1) {
                final AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder.setPositiveButton("Download App", new DownloadAppListener(
                        MainActivity.this))
                        .setNegativeButton("No thanks", new MainDialogNoOpListener(MainActivity.this));

                final AlertDialog dialog = alertDialogBuilder.create();
                final View promptView = getLayoutInflater().inflate(R.layout.offline_ad, null);
                ImageView goProImage = promptView.findViewById(R.id.goProDialogImage);
                ImageView closeImage = promptView.findViewById(R.id.closead);
                dialog.setView(promptView);
                // Must come before show(), because a window feature cannot be requested once the
                // dialog's content has been created.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();

                goProImage.setOnClickListener(new GoProClickListener(MainActivity.this));
                closeImage.setOnClickListener(new DialogCancelListener(MainActivity.this, dialog));
                SplashActivity.adCounter++;
            }

        }
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Starts with the first item checked, which matches the "1" default that
        // updateMenuSelection assumes for "currentStatus".
        navigationView.getMenu().getItem(0).setChecked(true);
        // onDrawerOpened is overridden so the checked item is re-read from preferences on every
        // open, since other screens may have changed "currentStatus".
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View view) {
                updateMenuSelection();
                super.onDrawerOpened(view);
            }
        };
        DrawerArrowDrawable arrowDrawable = toggle.getDrawerArrowDrawable();
        int color = getResources().getColor(R.color.white);
        // Tints the drawer toggle icon white, and invalidates it only when its colour actually
        // differs.
        if (color != arrowDrawable.getColor()) {
            arrowDrawable.setColor(color);
            arrowDrawable.invalidateSelf();
        }
        // register the toggle as a drawer listener
        drawerLayout.addDrawerListener(toggle);
        navigationView.setNavigationItemSelectedListener(this);

        // sync the toggle indicator with the current drawer state
        toggle.syncState();

        // Styles each top-level drawer item and one level of submenu items; deeper nesting is not
        // visited.
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyMenuFont(subMenuItem);
                }
            }
            applyMenuFont(menuItem);
        }
        searchIcon = toolbar.findViewById(R.id.image_view_search);
        searchLayout = toolbar.findViewById(R.id.relative_layout_search_video);
        searchEditText = toolbar.findViewById(R.id.edit_text_search_video);
        // The search icon toggles the search bar. When hiding the bar, it closes the soft keyboard
        // first.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchLayout.getVisibility() == View.GONE) {
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    Activity activity = MainActivity.this;
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View currentFocus = activity.getCurrentFocus();
                    // When nothing has focus, a throwaway View supplies the window token so the
                    // call still has a receiver.
                    inputMethodManager.hideSoftInputFromWindow((currentFocus == null ? new View(activity) : currentFocus)
                            .getWindowToken(), 0);
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });
        whatsAppIcon = toolbar.findViewById(R.id.image_view_wp);

        whatsAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shortcut opens WhatsAppActivity only if the directory at
                // AppUtils.whatsAppPath exists; otherwise it shows a toast.
                File file = new File(AppUtils.whatsAppPath);
                if (file.exists()) {
                    Intent intent = new Intent(MainActivity.this, WhatsAppActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, "WhatsApp Not Detected, Please install it first.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        noDataLayout = findViewById(R.id.linear_layout_no_data_found);
        viewPager = findViewById(R.id.mViewPager);
        tabLayout = findViewById(R.id.mTabLayout);

        // Started after noDataLayout is assigned, because TokenTask.onPostExecute shows that view
        // when the token request fails.
        new TokenTask().execute();

        facebookAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_layout_facebook);
        facebookAdText = (TextView) findViewById(R.id.text_view_facebook_native_banner);
        googleAdFrame = (FrameLayout) findViewById(R.id.frame_layout_google);
        // Online, all three ad views start hidden except the placeholder text while the native ad
        // loads through the listeners. Offline, all three stay hidden and no request is made.
        if (AppUtils.isNetworkAvailable(MainActivity.this)) {
            googleAdFrame.setVisibility(View.GONE);
            facebookAdLayout.setVisibility(View.GONE);
            facebookAdText.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, SplashActivity.nativeHomeAdId);
            builder.forUnifiedNativeAd(new NativeAdLoadedListener(MainActivity.this));
            builder.withAdListener(new MainAdListener(this)).build().loadAd(new AdRequest.Builder().build());
        } else {
            googleAdFrame.setVisibility(View.GONE);
            facebookAdLayout.setVisibility(View.GONE);
            facebookAdText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before starting ExitActivity, so returning here does not trigger
        // another exit. finish() then removes this screen.
        if (exitRequested) {
            exitRequested = false;
            Intent i = new Intent(MainActivity.this, ExitActivity.class);
            startActivity(i);
            finish();
        }
        // The promo appears only when backPressCount is exactly 2. The increment to 3 stops it
        // from appearing again on later resumes.
        if (SplashActivity.backPressCount == 2) {
            if (SplashActivity.showOfflineInterstitial == 1) {
                final AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder.setPositiveButton("Download App",
                        new ResumeDownloadAppListener(MainActivity.this))
                        .setNegativeButton("No thanks", new MainDialogDismissListener(MainActivity.this));

                final AlertDialog dialog = alertDialogBuilder.create();
                final View promptView = getLayoutInflater().inflate(R.layout.offline_ad, null);
                ImageView goProImage = promptView.findViewById(R.id.goProDialogImage);
                ImageView closeImage = promptView.findViewById(R.id.closead);
                dialog.setView(promptView);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                goProImage.setOnClickListener(new ResumeGoProClickListener(MainActivity.this));
                closeImage.setOnClickListener(new AlertDialogCancelClickListener(MainActivity.this, dialog));
                SplashActivity.backPressCount++;
            }
        }
    }

    /**
     * Rebuilds the item title as a span covering its whole length, with black text and the
     * p_medium font. A five-letter title, for example, gets both spans over 0 to 5.
     */
    public final void applyMenuFont(MenuItem item) {
        SpannableString title = new SpannableString(item.getTitle());
        title.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.p_medium)), 0, title.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(title);
    }

    /**
     * Runs in two phases. doInBackground POSTs to BASE_URL + "token" and returns the raw body, or
     * null on any I/O failure. onPostExecute, on the main thread, parses the token and enqueues
     * the category call with CategoryCallback.
     */
    public class TokenTask extends AsyncTask {

        /**
         * Set only after a successful parse in onPostExecute; it stays null otherwise.
         */
        public String token;

        public TokenTask() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                OkHttpClient client = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(APIClient.BASE_URL + "token");
                // POST requires a request body, so an empty form body is sent.
                requestBuilder.method("POST", new FormBody.Builder().build());
                Call call = client.newCall(requestBuilder.build());
                // A blocking call, which is acceptable because it runs on the AsyncTask worker
                // thread.
                Response response = call.execute();
                // A non-2xx response is closed and turned into an IOException. The catch below
                // logs it and the task returns null.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                // Reads the whole body as a string, which also releases the response.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute((String) o);
            // Without a token no categories can load: the no-data view says so.
            if (o == null) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                String response = (String) o;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A body such as {"token":"abc"} produces the header "Bearer abc". If the key
                    // is missing, a JSONException is logged and neither the list call nor the
                    // no-data view happens.
                    token = jsonObject.getString("token");

                    apiInterface.getCatList("Bearer " + token)
                            .enqueue(new CategoryCallback(MainActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }


    /**
     * Matches the tapped id against drawer positions 0 to 3 and stores "1" to "4" with commit,
     * which writes synchronously. The fourth item is stored only when its directory exists. The
     * drawer always closes, and returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Menu menu = navigationView.getMenu();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
        if (item.getItemId() == menu.getItem(0).getItemId()) {
            editor.putString("currentStatus", "1");
            editor.commit();
        } else if (item.getItemId() == menu.getItem(1).getItemId()) {
            editor.putString("currentStatus", "2");
            editor.commit();
            startActivity(new Intent(MainActivity.this, FavoriteActivity.class));
        } else if (item.getItemId() == menu.getItem(2).getItemId()) {
            editor.putString("currentStatus", "3");
            editor.commit();
            startActivity(new Intent(MainActivity.this, SavedActivity.class));
        } else if (item.getItemId() == menu.getItem(3).getItemId()) {
            if (new File(AppUtils.whatsAppPath).exists()) {
                editor.putString("currentStatus", "4");
                editor.commit();
                startActivity(new Intent(MainActivity.this, WhatsAppActivity.class));
            } else {
                Toast.makeText(MainActivity.this, "WhatsApp Not Detected, Please install it first.", Toast.LENGTH_SHORT).show();
            }
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Checks exactly one of the four drawer items based on "currentStatus", which defaults to "1",
     * and unchecks the other three. matches() treats its argument as a regex, so only the exact
     * strings "1" to "4" match; any other stored value leaves the checks unchanged.
     */
    public final void updateMenuSelection() {
        if (PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("currentStatus", "1").matches("1")) {
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(1).setChecked(false);
            MainActivity.navigationView.getMenu().getItem(2).setChecked(false);
            MainActivity.navigationView.getMenu().getItem(3).setChecked(false);
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getString("currentStatus", "1").matches("2")) {
            MainActivity.navigationView.getMenu().getItem(1).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setChecked(false);
            MainActivity.navigationView.getMenu().getItem(2).setChecked(false);
            MainActivity.navigationView.getMenu().getItem(3).setChecked(false);
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getString("currentStatus", "1").matches("3")) {
            MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setChecked(false);
            MainActivity.navigationView.getMenu().getItem(1).setChecked(false);
            MainActivity.navigationView.getMenu().getItem(3).setChecked(false);
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getString("currentStatus", "1").matches("4")) {
            MainActivity.navigationView.getMenu().getItem(3).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setChecked(false);
            MainActivity.navigationView.getMenu().getItem(1).setChecked(false);
            MainActivity.navigationView.getMenu().getItem(2).setChecked(false);
        }
    }
}
