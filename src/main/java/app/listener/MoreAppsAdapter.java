/*
 * RecyclerView adapter for the promoted-apps list. It keeps the caller's context and list, and
 * reports the list size as the item count. It inflates item_more rows into holders that keep the
 * name, icon and install-button views. On bind it fills those views from the App at that position,
 * loads the icon with Glide, and sets a click listener that opens the app's store page.
 */
package app.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.Data.MoreAppList;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Holds the caller's list by reference. Changes made to it elsewhere appear only after a
     * notify call on this adapter.
     */
    public List<MoreAppList.App> apps;

    public MoreAppsAdapter(Context context, List<MoreAppList.App> apps, int rowLayout) {
        this.context = context;
        this.apps = apps;
        int size = this.apps.size();
    }

    /**
     * Finds the three row views once when the holder is created, so later binds reuse them without
     * looking them up again.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView thumbnail;
        public Button installButton;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.rv_imageView);
            this.installButton = (Button) itemView.findViewById(R.id.btn_ins);
            this.nameView = (TextView) itemView.findViewById(R.id.rv_textView);
        }
    }


    @Override
    public int getItemCount() {
        return this.apps.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an AppViewHolder.
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        MoreAppList.App app = this.apps.get(position);
        // A TextView set to marquee ellipsizing scrolls only while selected, so this lets long
        // names scroll if the row layout uses marquee.
        appViewHolder.nameView.setSelected(true);
        appViewHolder.nameView.setText(app.getName());
        // Glide shows the launcher background drawable while the icon loads.
        Glide.with(this.context).load(app.getIcon()).placeholder(R.drawable.ic_launcher_background).into(appViewHolder.thumbnail);
        // A new listener is set on every bind, so a recycled row's button opens the app bound now
        // and not an earlier one.
        appViewHolder.installButton.setOnClickListener(new InstallAppClickListener(this, app));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
        return new AppViewHolder(v);
    }
}
