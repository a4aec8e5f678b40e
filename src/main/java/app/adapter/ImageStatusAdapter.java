/*
 * Shows saved status images from fileList as a grid of RecyclerView cards. Each holder is inflated
 * from item_wp_saved_status_image and sized against the screen width. Binding loads a Glide
 * thumbnail and attaches two click listeners that get this adapter and the row position. The two
 * callback fields are typed by empty interfaces and are only stored here.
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

public class ImageStatusAdapter extends RecyclerView.Adapter<ImageStatusAdapter.ImageViewHolder> {

    public final Context context;
    public final ArrayList<fileInfo> fileList;
    public final ImageDeleteListener deleteCallback;
    public final ImageItemListener openCallback;

    public ImageStatusAdapter(Context context, ArrayList<fileInfo> fileList, ImageDeleteListener deleteCallback, ImageItemListener openCallback) {
        this.context = context;
        this.fileList = fileList;
        this.deleteCallback = deleteCallback;
        this.openCallback = openCallback;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wp_saved_status_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.cardView.setVisibility(View.VISIBLE);
        Glide.with(context)
                .asBitmap()
                .load(fileList.get(position).getFilePath())
                .into(holder.imageView);
        // Each listener keeps the position passed to this bind, not a live adapter position, so
        // the list must be rebound whenever fileList changes order.
        holder.deleteButton.setOnClickListener(new SavedImageDeleteClickListener(this, position));
        holder.cardView.setOnClickListener(new SavedImageClickListener(this, position));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position.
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

    public interface ImageDeleteListener {
    }

    public interface ImageItemListener {
    }

    /**
     * Non-static, so the constructor can read the adapter's context for the screen width.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final ImageView imageView;
        public final RelativeLayout deleteButton;


        public ImageViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view_main);
            imageView = itemView.findViewById(R.id.image_view_main);
            deleteButton = itemView.findViewById(R.id.image_view_delete);
            // Screen width in pixels. On a 1080 px wide screen the image becomes 540 px wide and
            // 720 px tall.
            float width = context.getResources().getDisplayMetrics().widthPixels;
            // The cast holds only while the image view's parent in the layout is a RelativeLayout.
            // The params object is changed in place, without a call to setLayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.height = (int) (width / 1.5);
            params.width = (int) (width / 2);
        }
    }
}
