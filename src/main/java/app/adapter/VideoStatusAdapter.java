/*
 * Lists saved status videos from fileList as thumbnail cards built from
 * item_wp_saved_status_video. Binding loads a frame with Glide, then attaches a
 * SavedVideoDeleteClickListener to the delete button and a SavedVideoOpenClickListener to the
 * card, each holding this adapter and the position. Those listeners cast deleteCallback and
 * openCallback to VideoStatusFragment. So both must be that fragment, even though the fields are
 * typed by empty interfaces.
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
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.fileInfo;

import java.util.ArrayList;

public class VideoStatusAdapter extends RecyclerView.Adapter<VideoStatusAdapter.VideoViewHolder> {

    public final Context context;
    public final ArrayList<fileInfo> fileList;
    public final VideoDeleteListener deleteCallback;
    public final VideoItemListener openCallback;

    public VideoStatusAdapter(Context context, ArrayList<fileInfo> fileList, VideoDeleteListener deleteCallback, VideoItemListener openCallback) {
        this.context = context;
        this.fileList = fileList;
        this.deleteCallback = deleteCallback;
        this.openCallback = openCallback;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wp_saved_status_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.cardView.setVisibility(View.VISIBLE);
        // asBitmap makes Glide decode a still frame from the video file path to use as the
        // thumbnail.
        Glide.with(context)
                .asBitmap()
                .load(fileList.get(position).getFilePath())
                .into(holder.imageView);
        holder.deleteButton.setOnClickListener(new SavedVideoDeleteClickListener(this, position));
        // The open listener indexes AppUtils.videoInfos with this position, so that list must
        // follow fileList's order.
        holder.cardView.setOnClickListener(new SavedVideoOpenClickListener(this, position));
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is recycled only for the same row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public interface VideoDeleteListener {
    }

    public interface VideoItemListener {
    }

    /**
     * Non-static, so its constructor can read the adapter's context.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final ImageView imageView;
        public final RelativeLayout deleteButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view_main);
            imageView = itemView.findViewById(R.id.image_view_main);
            deleteButton = itemView.findViewById(R.id.image_view_delete);
            // A 720 px wide screen gives a thumbnail 360 px wide and 480 px tall. The cast below
            // needs the image view's parent to be a RelativeLayout.
            float width = context.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.height = (int) (width / 1.5);
            params.width = (int) (width / 2);
        }
    }
}
