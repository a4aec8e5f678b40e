/*
 * Shows the user's favorite videos in a two-column grid with a native banner ad. Each onResume
 * starts LoadFavoritesTask and installs a fresh Handler in AppUtils.favoritesHandler. When that
 * handler receives what == 1, it builds a new FavoritesAdapter, which reads straight from the
 * shared static list AppUtils.favorites. Tapping a thumbnail saves that whole list as JSON in
 * preferences and opens VideoActivity with the tapped position. The toolbar home arrow and the
 * back key both run onBackPressed, which also resets the drawer selection and the "currentStatus"
 * preference.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;

import app.ads.AdHelper;
import app.listener.FavoriteActivityAdListener;
import app.listener.FavoriteNativeAdLoadedListener;
import app.status.task.LoadFavoritesTask;
import app.util.AppUtils;
import app.util.CustomTypefaceSpan;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {

    public GridView gridView;
    public ArrayList<VideosData> videos = new ArrayList();
    /**
     * Set by the FavoritesAdapter constructor. getView uses it for screen metrics and as the Glide
     * context.
     */
    public Activity activity;
    public LinearLayout noDataLayout;
    public FavoritesAdapter adapter;
    public boolean firstLoad = true;


    public NativeAdLayout facebookAdLayout;
    public TextView facebookBannerText;
    public FrameLayout googleAdLayout;


    @Override
    public void onBackPressed() {
        // The back handling still passes through the dispatcher; after that it marks the first
        // drawer item as checked and stores "1" as currentStatus.
        getOnBackPressedDispatcher().onBackPressed();
        try {
            // navigationView is a static field of MainActivity. Any failure here, such as a null
            // view or an empty menu, is printed and ignored, so the preference write below still
            // happens.
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // commit writes synchronously on the main thread, so the value is stored before this
            // method returns.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("currentStatus", "1");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        AdHelper.initAds(this);
        try {
            SpannableStringBuilder title = new SpannableStringBuilder("Favorite Status");
            // Span range 0 to 15 covers the whole of "Favorite Status" (15 characters).
            title.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(FavoriteActivity.this, R.font.p_medium)), 0, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) //To show the back arrow
        {

            // SRC_ATOP paints only the icon's opaque pixels white, which keeps its arrow shape.
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
            upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        noDataLayout = findViewById(R.id.linear_layout_no_data_found);

        gridView = findViewById(R.id.favGridView);
        // Two columns match the width / 2 item width set in getView.
        gridView.setNumColumns(2);


        facebookAdLayout = findViewById(R.id.native_banner_ad_layout_facebook);
        facebookBannerText = findViewById(R.id.text_view_facebook_native_banner);
        googleAdLayout = findViewById(R.id.frame_layout_google);


        // When online, both ad containers start hidden and only the banner caption is shown. The
        // listeners get this activity, so they can reach these public view fields once a load
        // result arrives.
        if (AppUtils.isNetworkAvailable(FavoriteActivity.this)) {
            googleAdLayout.setVisibility(View.GONE);
            facebookAdLayout.setVisibility(View.GONE);
            facebookBannerText.setVisibility(View.VISIBLE);


            // The ad unit id comes from the static SplashActivity.nativeBannerAdId.
            AdLoader.Builder builder = new AdLoader.Builder(FavoriteActivity.this, SplashActivity.nativeBannerAdId);
            builder.forUnifiedNativeAd(new FavoriteNativeAdLoadedListener(FavoriteActivity.this));
            AdLoader.Builder adLoader = builder.withAdListener(new FavoriteActivityAdListener(FavoriteActivity.this));
            adLoader.build().loadAd(new AdRequest.Builder().build());


        } else {

            googleAdLayout.setVisibility(View.GONE);
            facebookAdLayout.setVisibility(View.GONE);
            facebookBannerText.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed to the same back handling. The method returns true for every
        // item, so no selection reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A new task starts on every resume, with an empty String array as its parameters.
            // Exceptions thrown while starting it are printed and do not stop the handler setup
            // below.
            new LoadFavoritesTask(FavoriteActivity.this).execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The Handler(Callback) constructor binds to the current thread's Looper. Because onResume
        // runs on the main thread, handleMessage runs there and can touch the grid. Returning
        // false lets the Handler's own handleMessage run as well.
        AppUtils.favoritesHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    message.what = 0;
                    // A new adapter is set on each signal instead of notifying the old one, so the
                    // grid rebinds from the current contents of AppUtils.favorites.
                    adapter = new FavoritesAdapter(FavoriteActivity.this);
                    gridView.setAdapter(adapter);
                }
                return false;
            }
        });
    }

    /**
     * Holds no data of its own. Every count and item is read from the static AppUtils.favorites at
     * call time.
     */
    public class FavoritesAdapter extends BaseAdapter {
        public FavoritesAdapter(Activity activity) {
            // The passed activity is stored in the outer class's field, not in the adapter.
            FavoriteActivity.this.activity = activity;
        }

        public int getCount() {
            // getCount also switches the empty-state view. With an empty list it is VISIBLE and 0
            // is returned. Otherwise it becomes INVISIBLE, which hides it but still keeps its
            // space in the layout.
            if (AppUtils.favorites.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.INVISIBLE);
            }
            return AppUtils.favorites.size();
        }

        public Object getItem(int i) {
            // Items are identified by position only; the data is read from AppUtils.favorites.
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Sizes are set only when a new row view is inflated. Recycled views keep them and
            // reuse the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.item_status_select_video_grid, parent, false);
                holder.imageView = convertView.findViewById(R.id.image_view_main);
                holder.playIcon = convertView.findViewById(R.id.image_view_play);
                holder.selectedView = convertView.findViewById(R.id.selected_view);
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                // Each cell is half the screen wide and as tall as two thirds of the screen width.
                // For example, a width of 1080 gives a 540 by 720 image, and the selection overlay
                // gets the same size.
                imageParams.height = (int) (width / 1.5d);
                imageParams.width = width / 2;
                RelativeLayout.LayoutParams selectedViewParams = (RelativeLayout.LayoutParams) holder.selectedView.getLayoutParams();
                selectedViewParams.height = imageParams.height;
                selectedViewParams.width = imageParams.width;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // thumbnail(0.5f) first shows a half-resolution version of the image. The app logo is
            // shown until any image arrives.
            Glide.with(activity).asBitmap().thumbnail(0.5f).load(AppUtils.favorites.get(position).getThumb()).placeholder(R.drawable.app_logo).into(holder.imageView);
            holder.selectedView.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.VISIBLE);
            // A new listener is set on every bind and captures the final position, so a recycled
            // view always opens the item it currently shows.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The whole favorites list is serialized with Gson under key "MyObject" in the
                    // "yourPrefsKey" file. commit is synchronous, so the write finishes before
                    // startActivity is called.
                    String favoritesJson = new Gson().toJson(AppUtils.favorites);
                    SharedPreferences preferences = getSharedPreferences("yourPrefsKey", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("MyObject", favoritesJson);


                    editor.commit();


                    Intent intent = new Intent(FavoriteActivity.this, VideoActivity.class);
                    // The position is sent as a String rather than an int, so the receiver must
                    // parse it.
                    intent.putExtra("position", String.valueOf(position));
                    intent.putExtra("like_visible_bool", true);
                    startActivity(intent);



                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
            public ImageView playIcon;
            public RelativeLayout selectedView;
        }
    }


}
