/*
 * Runs a case-insensitive substring search over video titles for VideoAdapter. The Filter base
 * class calls performFiltering off the main thread and publishResults on it. performFiltering
 * keeps the full list in the adapter's filteredVideos and collects the matching titles.
 * publishResults makes those matches the adapter's shown videos.
 */
package app.adapter;

import android.widget.Filter;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;

import java.util.ArrayList;
import java.util.List;

public class VideoFilter extends Filter {

    public final VideoAdapter adapter;

    public VideoFilter(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        List<VideosData> filteredVideoList = new ArrayList<>();

        if (adapter.filteredVideos == null) {
            // Captured only once, so later searches scan the full list, not the previous matches.
            adapter.filteredVideos = adapter.videos;
        }

        if (constraint == null) {
            return filterResults;
        }

        if (adapter.filteredVideos != null && adapter.filteredVideos.size() > 0) {
            for (final VideosData video : adapter.filteredVideos) {
                // Both sides are lowercased: the query "Dance" matches the title "Best dance 2".
                // An empty query matches every title.
                if (video.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    filteredVideoList.add(video);
                }
            }
        }
        filterResults.values = filteredVideoList;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        adapter.videos = (List<VideosData>) results.values;
        // Rebinds all rows against the new list and updates the empty view through getItemCount.
        adapter.notifyDataSetChanged();
    }
}
