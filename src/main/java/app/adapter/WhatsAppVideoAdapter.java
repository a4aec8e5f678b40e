/*
 * Shows status videos available for download as cards from item_wp_status_video, and marks those
 * already saved. Each bind loads a Glide thumbnail and attaches a StatusVideoDownloadClickListener
 * and a StatusVideoOpenClickListener with this adapter and the position. It then compares the
 * row's file name with the titles in AppUtils.statusData to choose between the download button and
 * the downloaded icon. Both listeners cast their callback to WhatsAppVideoFragment and read
 * AppUtils.statusVideos by position, so fileList and that list must stay in the same order.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.fileInfo;

import app.util.AppUtils;

import java.util.ArrayList;

public class WhatsAppVideoAdapter extends RecyclerView.Adapter<WhatsAppVideoAdapter.StatusVideoViewHolder> {

    public final Context context;
    public final ArrayList<fileInfo> fileList;
    public final VideoDownloadListener downloadCallback;
    public final VideoItemListener openCallback;


    public WhatsAppVideoAdapter(Context context, ArrayList<fileInfo> fileList, VideoDownloadListener downloadCallback, VideoItemListener openCallback) {
        this.context = context;
        this.fileList = fileList;
        this.downloadCallback = downloadCallback;
        this.openCallback = openCallback;
    }

    @NonNull
    @Override
    public StatusVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wp_status_video, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same row.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull StatusVideoViewHolder holder, int position) {
        // Starts false on every bind and turns true only when a matching title is found below.
        boolean downloaded = false;

        holder.cardView.setVisibility(View.VISIBLE);
        Glide.with(context)
                .asBitmap()
                .load(fileList.get(position).getFilePath())
                .into(holder.imageView);
        // The position is fixed into both listeners now; the download listener reads
        // AppUtils.statusVideos with it, not fileList.
        holder.downloadButton.setOnClickListener(new StatusVideoDownloadClickListener(this, position));
        holder.cardView.setOnClickListener(new StatusVideoOpenClickListener(this, position));

        // An item counts as downloaded when its file name equals the title of an entry in
        // AppUtils.statusData. Every entry needs a non-null title, or equals() throws. The
        // scan is linear on each bind.
        ArrayList<VideosData> savedList = AppUtils.statusData;
        String fileName = fileList.get(position).getFileName();

        for (VideosData saved:savedList){

            if(saved.getTitle().equals(fileName)){
                downloaded=true;
                break;
            }
        }

        // Both branches set both views, because a holder can be rebound after the saved state has
        // changed. Example: statusData holds the title "a.mp4" and this row's name is "a.mp4", so
        // the download button is hidden and the icon is shown selected.
        if (downloaded) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.downloadedIcon.setSelected(true);
            holder.downloadedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downloadedIcon.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public interface VideoDownloadListener {
    }

    public interface VideoItemListener {
    }

    /**
     * Inner class, so the constructor reaches the adapter's context for the screen width.
     */
    public class StatusVideoViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final ImageView imageView;
        public final RelativeLayout downloadButton, downloadedIcon;

        public StatusVideoViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view_main);
            imageView = itemView.findViewById(R.id.image_view_main);
            downloadButton = itemView.findViewById(R.id.image_view_download);
            downloadedIcon = itemView.findViewById(R.id.image_view_downloaded);
            // A 1080 px screen gives a 540 by 720 image. The cast assumes the image's parent in
            // the layout is a RelativeLayout.
            float width = context.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.height = (int) (width / 1.5);
            params.width = (int) (width / 2);
        }
    }
}
