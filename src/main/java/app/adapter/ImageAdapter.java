/*
 * Shows status images as cards in a RecyclerView, loading each file path into its image with
 * Glide. Each bind wires a download button and a card tap to listener objects that take this
 * adapter and the row's position. Each bind also compares the file's name with the titles in the
 * shared AppUtils.statusData list, then shows either the download button or a downloaded marker.
 * The two callback interfaces declare nothing; the click listeners cast them to the fragment type
 * they need.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.bumptech.glide.Glide;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.fileInfo;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<fileInfo> files;
    public final ImageViewCallback viewListener;
    public interface ImageViewCallback {}

    public final ImageDownloadCallback downloadListener;
    public interface ImageDownloadCallback {}

    public ImageAdapter(Context context,
                        ArrayList<fileInfo> files,
                        ImageDownloadCallback downloadListener,
                        ImageViewCallback viewListener) {
        this.context = context;
        this.files = files;
        this.downloadListener = downloadListener;
        this.viewListener = viewListener;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it names a slot in the list rather than a particular
        // file.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder built for one
        // position is never recycled into another; onCreateViewHolder ignores the type.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder itemHolder = (ImageViewHolder) holder;
        itemHolder.cardView.setVisibility(View.VISIBLE);
        Glide.with(context).asBitmap().load(files.get(position).getFilePath()).into(itemHolder.imageView);
        // Each bind creates fresh listeners that capture this position, so a rebound holder always
        // acts on its current row.
        itemHolder.downloadButton.setOnClickListener(new ImageDownloadClickListener(this, position));
        itemHolder.cardView.setOnClickListener(new ImageClickListener(this, position));

        // an item counts as downloaded when a saved entry has the same title as the file name
        ArrayList<VideosData> savedList = AppUtils.statusData;
        String fileName = files.get(position).getFileName();
        boolean downloaded = false;
        // Linear scan of every saved entry on each bind; a saved entry with a null title throws
        // here.
        for (VideosData saved : savedList) {
            if (saved.getTitle().equals(fileName)) {
                downloaded = true;
                break;
            }
        }
        // Both views are set in each branch so a rebound holder never keeps the other state.
        if (downloaded) {
            itemHolder.downloadButton.setVisibility(View.GONE);
            itemHolder.downloadedView.setSelected(true);
            itemHolder.downloadedView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.downloadedView.setVisibility(View.GONE);
            itemHolder.downloadButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wp_status_image, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Inner, not static, because it reads the adapter's context to size the image.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final ImageView imageView;
        public final RelativeLayout downloadButton;
        public final RelativeLayout downloadedView;

        public ImageViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view_main);
            imageView = view.findViewById(R.id.image_view_main);
            downloadButton = view.findViewById(R.id.image_view_download);
            downloadedView = view.findViewById(R.id.image_view_downloaded);
            float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The cast needs the image's parent to be a RelativeLayout; the params object is
            // edited in place while the row is being built.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // On a 1080-pixel-wide screen the image is 540 wide and 720 tall, a 3:4 card filling
            // half the width.
            params.height = (int) (screenWidth / 1.5);
            params.width = (int) ((screenWidth) / 2);
        }
    }
}
