package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.VideoAdapter;
import app.adapter.VideoFilter;
import app.status.ui.OnlineStatusFragment;

public class OnlineListTest extends AppTest {

    /** The list fragment MainActivity's category pager made for the category with this index number. */
    static OnlineStatusFragment category(MainActivity main, int indexNumber) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnlineStatusFragment && ((OnlineStatusFragment) f).position == indexNumber) {
                return (OnlineStatusFragment) f;
            }
        }
        return null;
    }

    /** Starts MainActivity and waits for the first page of the Love tab (index 2, 5 videos). */
    static OnlineStatusFragment loveList() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> category(main, 2) != null && category(main, 2).adapter.getItemCount() >= 4);
        return category(main, 2);
    }

    static List<String> titles(VideoAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (VideosData v : adapter.videos) {
            titles.add(v.getTitle());
        }
        return titles;
    }

    @Test
    public void categoryPagesThenNextPageOnScrollAndSearchFiltersByTitle() throws Exception {
        OnlineStatusFragment love = loveList();
        for (VideosData v : love.adapter.videos) {
            assertEquals("Love", v.getCategory());
        }
        love.recyclerView.scrollBy(0, 2000);
        waitFor(() -> love.allPagesLoaded && love.adapter.getItemCount() == 5);
        assertEquals(2, love.page);
        assertEquals(View.GONE, love.loadMoreLayout.getVisibility());
        // the first tab (index number 1) asks for all categories
        OnlineStatusFragment all = category((MainActivity) love.getActivity(), 1);
        waitFor(() -> all.totalRecords != null);
        assertEquals(10, (int) all.totalRecords);

        MainActivity.searchEditText.setText("GREEN");
        waitFor(() -> love.adapter.getItemCount() == 2);
        assertTrue(titles(love.adapter).containsAll(List.of("Green Heart", "Green Valley")));
        MainActivity.searchEditText.setText("");
        waitFor(() -> love.adapter.getItemCount() == 5);
    }

    static VideosData video(String title) {
        VideosData v = new VideosData();
        v.setTitle(title);
        return v;
    }

    @Test
    public void videoFilterMatchesTitlesOfTheFullList() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout empty = new LinearLayout(app);
        VideoAdapter adapter = new VideoAdapter(app, empty, null);
        adapter.appendVideos(List.of(video("Red Rose"), video("Green Heart"), video("Blue Moon")));
        VideoFilter filter = new VideoFilter(adapter);

        filter.publishResults("rOSE", filter.performFiltering("rOSE"));
        assertEquals(List.of("Red Rose"), titles(adapter));
        // a later search looks through the full list, not the last result
        filter.publishResults("blue", filter.performFiltering("blue"));
        assertEquals(List.of("Blue Moon"), titles(adapter));
        filter.publishResults("zzz", filter.performFiltering("zzz"));
        assertEquals(0, adapter.getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // an empty query restores all, in order
        filter.publishResults("", filter.performFiltering(""));
        assertEquals(List.of("Red Rose", "Green Heart", "Blue Moon"), titles(adapter));
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.INVISIBLE, empty.getVisibility());
        // a page appended after a search is found by the next one
        adapter.appendVideos(List.of(video("Green Valley")));
        filter.publishResults("green", filter.performFiltering("green"));
        assertEquals(List.of("Green Heart", "Green Valley"), titles(adapter));
    }
}
