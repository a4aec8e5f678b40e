package com.dorratix.videostatusdownloader.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.APIClient;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.ApiInterface;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.adapter.VideoAdapter;
import app.adapter.VideoFilter;
import app.status.ui.OnlineStatusFragment;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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
        // The first page holds at least four of Love's five videos; the rest comes with page 2.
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
        // Scrolling past the end requests the next page. Once page 2 arrives, allPagesLoaded is
        // set and the loader is hidden.
        love.recyclerView.scrollBy(0, 2000);
        waitFor(() -> love.allPagesLoaded && love.adapter.getItemCount() == 5);
        assertEquals(2, love.page);
        assertEquals(View.GONE, love.loadMoreLayout.getVisibility());
        // the first tab (index number 1) asks for all categories
        OnlineStatusFragment all = category((MainActivity) love.getActivity(), 1);
        // The all-categories list counts every video: 10 in total.
        waitFor(() -> all.totalRecords != null);
        assertEquals(10, (int) all.totalRecords);

        // searchEditText is static and shared by every list. The match ignores case, so "GREEN"
        // finds "Green Heart" and "Green Valley".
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
        // The empty view is VISIBLE when a search leaves nothing and INVISIBLE otherwise.
        VideoAdapter adapter = new VideoAdapter(app, empty, null);
        adapter.appendVideos(List.of(video("Red Rose"), video("Green Heart"), video("Blue Moon")));
        VideoFilter filter = new VideoFilter(adapter);

        // Calling performFiltering and publishResults directly runs the filter on the test thread
        // instead of on Filter's worker.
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

    /** Hosts a new list for the category with this index number, its first calls not yet answered. */
    static OnlineStatusFragment newList(MainActivity main, int indexNumber) {
        OnlineStatusFragment list = new OnlineStatusFragment();
        Bundle args = new Bundle();
        // The index number travels under the "pos" key.
        args.putInt("pos", indexNumber);
        list.setArguments(args);
        // commitNow attaches the list before this returns, so the caller can swap its apiInterface
        // before later requests.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    /** A page whose request fails (here the network drops once for page 2) is asked again by the next scroll;
     * the screen is short enough that the first page's second row needs a scroll. */
    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void aFailedPageIsAskedAgainOnTheNextScroll() throws Exception {
        AtomicInteger drops = new AtomicInteger();
        OkHttpClient dropsPageTwoOnce = new OkHttpClient.Builder().addInterceptor(chain -> {
            // getAndIncrement lets only the first page-2 request fail; the retry goes through.
            if ("2".equals(chain.request().header("currentpage")) && drops.getAndIncrement() == 0) throw new IOException("network down");
            return chain.proceed(chain.request());
        }).build();
        OnlineStatusFragment love = newList(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);
        // This must happen before page 2 is requested, because only this client drops it.
        love.apiInterface = new Retrofit.Builder().baseUrl(APIClient.BASE_URL).client(dropsPageTwoOnce)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
        // After the failure, loading is reset and the loader is hidden, so the next scroll can ask
        // again.
        waitFor(() -> drops.get() == 1 && !love.loading);
        assertEquals(View.GONE, love.loadMoreLayout.getVisibility());
        love.recyclerView.scrollBy(0, 2000);
        waitFor(() -> love.allPagesLoaded && love.adapter.getItemCount() == 5);
        assertEquals(2, love.page);
    }

    /** A category with no videos yet shows the no-data view. */
    @Test
    public void anEmptyCategoryShowsTheNoDataView() throws Exception {
        // Index 9 has no videos, so totalRecords comes back 0 rather than staying null.
        OnlineStatusFragment empty = newList(Robolectric.buildActivity(MainActivity.class).setup().get(), 9);
        waitFor(() -> empty.totalRecords != null);
        assertEquals(0, (int) empty.totalRecords);
        assertEquals(View.VISIBLE, empty.noDataLayout.getVisibility());
        assertFalse(empty.loading);
    }

    /** Paging away from the first two tabs and back makes their lists' views anew; the search box keeps no watchers of the old ones. */
    @Test
    public void aRemadeListLeavesNoWatchersOnTheSearchBox() throws Exception {
        OnlineStatusFragment love = loveList();
        MainActivity main = (MainActivity) love.getActivity();
        // The count is taken first; moving to tab 3 destroys the views of tabs 0 and 1, and moving
        // back recreates them.
        int watchers = shadowOf(MainActivity.searchEditText).getWatchers().size();
        main.viewPager.setCurrentItem(3, false);
        waitFor(() -> love.getView() == null);
        main.viewPager.setCurrentItem(0, false);
        waitFor(() -> love.getView() != null);
        assertEquals(watchers, shadowOf(MainActivity.searchEditText).getWatchers().size());
    }
}
