/*
 * Lists online videos as cards with a title and a Glide thumbnail, and lets a search narrow them
 * through VideoFilter. Two lists are kept: videos holds what the rows show, and filteredVideos
 * holds the full set the filter searches once a filter has run. The filter replaces videos with
 * its matches, and appendVideos adds new pages to both lists when they differ. The empty view is
 * shown or hidden as a side effect of getItemCount.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter implements Filterable {

    public final Context context;
    public final VideoClickCallback clickListener;
    public final LinearLayout emptyView;

    public interface VideoClickCallback {
    }
    /**
     * Shown rows; after a search this field points at the filter's match list, not the full set.
     */
    public List<VideosData> videos;
    /**
     * Null until the first filtering, which sets it to the same list object as videos; after
     * publishResults the two fields hold different lists.
     */
    public List<VideosData> filteredVideos;


    public VideoAdapter(Context context, LinearLayout emptyView, VideoClickCallback clickListener) {
        this.context = context;
        this.emptyView = emptyView;
        this.clickListener = clickListener;
        videos = new ArrayList<>();
    }

    public void appendVideos(List<VideosData> moreVideos) {
        // after a search the filter keeps the full list apart: the page joins it too
        if (filteredVideos != null && filteredVideos != videos) {
            // The identity check matters: when both fields hold the same list object, this step is
            // skipped so the page is not added twice.
            filteredVideos.addAll(moreVideos);
        }
        videos.addAll(moreVideos);
        // Rebinds every row, which also reruns getItemCount and so updates the empty view.
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new VideoFilter(this);
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so the empty view's visibility is refreshed on each call;
        // INVISIBLE in the other branch keeps its space in the layout.
        if (videos.size() < 1) {
            try {
                // A null empty view throws here and is caught, and the count is still returned.
                emptyView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return videos.size();
        } else {
            try {
                emptyView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return videos.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not recycled across rows.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoViewHolder itemHolder = (VideoViewHolder) holder;
        itemHolder.cardView.setVisibility(View.VISIBLE);
        try {
            // Title errors are only logged, so the thumbnail and click listener below are still
            // set.
            itemHolder.titleView.setText(videos.get(position).getTitle());
            itemHolder.titleView.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // thumbnail(0.5f) first shows a half-size version while the full image loads.
        Glide.with(context).asBitmap().thumbnail(0.5f).load(videos.get(position).getThumb()).into(itemHolder.thumbnailView);
        itemHolder.cardView.setOnClickListener(new VideoClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_status, parent, false);
        return new VideoViewHolder(view);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final ImageView thumbnailView;
        public final TextView titleView;

        /**
         * Sized like the image cards: on a 1080-pixel-wide screen the thumbnail is 540 by 720.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view_main);
            thumbnailView = itemView.findViewById(R.id.image_view_main);
            titleView = itemView.findViewById(R.id.tv_title);
            float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbnailView.getLayoutParams();
            params.height = (int) (screenWidth / 1.5);
            params.width = (int) ((screenWidth) / 2);
        }
    }
}
