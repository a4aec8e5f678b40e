/*
 * Pages through a remote list of videos for one category and shows them in a two-column grid,
 * loading the next page when the user scrolls to the end. TokenFetchTask fetches a bearer token
 * before the first request, and again whenever a response carries no total record count.
 * loadVideos moves page forward before each request; the failure path and the token-refetch path
 * move it back, so page tracks the last page actually received. The loading flag blocks a second
 * request while one is in flight, and allPagesLoaded stops requests after the last page. Text
 * typed in the activity's search box filters the adapter.
 */
package app.status.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoAdapter;
import app.adapter.VideoAdapter.VideoClickCallback;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.MainActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.APIClient;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.api.ApiInterface;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.StatusData;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.model.VideosData;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineStatusFragment extends Fragment implements VideoClickCallback {
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    public RelativeLayout loadMoreLayout;
    public VideoAdapter adapter;
    public GridLayoutManager layoutManager;
    public ApiInterface apiInterface;
    public String token;
    /**
     * Category index read from the "pos" argument; 1 is sent to the server as category 0, and any
     * other value is sent as itself.
     */
    public int position;
    /**
     * Number of the last page requested; it is 0 before the first request, so the first call asks
     * for page 1.
     */
    public int page = 0;
    public boolean allPagesLoaded = false;
    /**
     * Set from the start of a request until its response, a failure or a failed token fetch clears
     * it; the scroll listener asks for nothing while it is true.
     */
    public boolean loading = false;
    /**
     * Set by the first loadVideos call. It decides whether a freshly fetched token starts a full
     * refresh or asks for the next page to append.
     */
    public boolean firstLoadDone = false;
    /**
     * Holds only the most recent page from the server, not every loaded video; the search watchers
     * read it just to skip filtering when that page is empty.
     */
    public List<VideosData> videos = new ArrayList<>();
    /**
     * Page size reported by the server. It is 0 until the first answer arrives, which lets the
     * enough-items check in the scroll listener pass at once.
     */
    public int recordsPerPage = 0;
    public Integer totalPages, totalRecords;
    /**
     * Watchers this fragment added to the shared search box, kept so onDestroyView can remove
     * exactly these.
     */
    public List<TextWatcher> searchWatchers = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("pos");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_status_category, container, false);
        loadMoreLayout = view.findViewById(R.id.rv_load_more);
        noDataLayout = view.findViewById(R.id.linear_layout_no_data_found);
        recyclerView = view.findViewById(R.id.recycler_view_main);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoAdapter(getActivity(), noDataLayout, this);
        recyclerView.setAdapter(adapter);
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        // These resets matter because the fragment instance, and its token, can outlive its view.
        // A recreated view starts again from page 1 with a fresh adapter.
        page = 0;
        loading = false;
        allPagesLoaded = false;
        recordsPerPage = 0;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                boolean newLoading = !loading && !allPagesLoaded;
                // Example: with 10 children on screen, the first visible at position 30 and 40
                // items in the adapter, 10 + 30 >= 40 counts as the end. A request then follows if
                // no load is running, pages remain and 40 >= recordsPerPage.
                boolean reachedEnd = (visibleItemCount + firstVisibleItemPosition >= totalItemCount);
                boolean validPosition = (firstVisibleItemPosition >= 0);
                boolean enoughItems = (totalItemCount >= recordsPerPage);
                boolean shouldLoadMore = (validPosition && reachedEnd && enoughItems && newLoading);

                // A page number already past the server's total page count also stops the request.
                if (!shouldLoadMore || totalPages < page)
                    return;

                if (loadMoreLayout.getVisibility() == View.GONE) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }

                // Uses the stored token; a rejected token is caught in onResponse and replaced
                // through TokenFetchTask.
                loadVideos(false, token);
            }
        });
        // A token kept from an earlier view is reused directly. Otherwise the first page waits for
        // TokenFetchTask, whose onPostExecute starts it.
        if (token != null) {
            loadVideos(true, token);
        } else {
            new TokenFetchTask().execute();
        }

        try {
            // Each watcher registers itself in searchWatchers from an instance initializer as it
            // is built. Every text change runs the adapter's Filter, but only while the latest
            // page holds items. The try block covers a search box that is not available.
            MainActivity.searchEditText.addTextChangedListener(new TextWatcher() {
                { searchWatchers.add(this); }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (videos != null) {
                        if (!videos.isEmpty()) {
                            adapter.getFilter().filter(s);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            MainActivity.searchEditText.addTextChangedListener(new TextWatcher() {
                { searchWatchers.add(this); }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (videos != null) {
                        if (!videos.isEmpty()) {
                            adapter.getFilter().filter(s);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The search box outlives this view: the watchers onCreateView added to it go with the view.
        try {
            for (TextWatcher watcher : searchWatchers) {
                MainActivity.searchEditText.removeTextChangedListener(watcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchWatchers.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Advances page before sending, so with page 2 already loaded the request asks for "3".
     * isRefresh makes the answer replace the adapter's list; otherwise the answer is appended.
     * Retrofit's enqueue delivers both callbacks on the main thread, so they can touch the views.
     */
    public void loadVideos(boolean isRefresh, String token) {

        firstLoadDone = true;
        loading = true;

        page = page + 1;
        // The token goes into the Authorization-style value as "Bearer " followed by the token
        // string.
        String auth = "Bearer " + token;

        String categoryParam;
        String pageParam = String.valueOf(page);
        // position 1 requests the list of all categories
        if (position == 1) {
            categoryParam = "0";
        } else {
            categoryParam = String.valueOf(position);
        }
        Call<StatusData> call = apiInterface.getVideoList(auth, pageParam, categoryParam);

        call.enqueue(new Callback<StatusData>() {
            @Override
            public void onResponse(@NonNull Call<StatusData> call, @NonNull retrofit2.Response<StatusData> response) {
                StatusData data = response.body();
                if (data != null) {
                    totalRecords = data.getTotalRecords();
                    // A body without a total count is treated as a rejected token. page goes back
                    // by one, and TokenFetchTask gets a new token and then asks for the same page
                    // again.
                    if (totalRecords == null) {
                        page = page - 1;
                        new TokenFetchTask().execute();
                    } else {
                        totalPages = data.getTotalPages();
                        videos = data.getData();
                        recordsPerPage = data.getRecordsPage();
                        // An empty page clears loading but leaves allPagesLoaded unchanged, and it
                        // shows the no-data view.
                        if (videos.isEmpty()) {
                            loading = false;
                            noDataLayout.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            if (!isRefresh) {
                                // Each page is shuffled on its own before it is shown, so order
                                // changes only within a page, never across pages.
                                Collections.shuffle(videos);
                                adapter.appendVideos(videos);
                                if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                                    loadMoreLayout.setVisibility(View.GONE);
                                }
                            } else {
                                Collections.shuffle(videos);
                                // A refresh hands the page list straight to the adapter, replacing
                                // everything it showed.
                                adapter.videos = videos;
                                adapter.notifyDataSetChanged();
                                if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                                    loadMoreLayout.setVisibility(View.GONE);
                                }
                            }
                            loading = false;
                            // Example: with totalPages 5, the answer to page 5 sets
                            // allPagesLoaded, and later scrolls stop asking.
                            if (page == totalPages) {
                                allPagesLoaded = true;
                            }
                        }
                        noDataLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<StatusData> call, @NonNull Throwable t) {
                call.cancel();
                // The page that failed is asked again by the next scroll to the end.
                page = page - 1;
                loading = false;
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts an empty form to BASE_URL + "token" on a background thread and hands the body to the
     * main thread. A null result, from a network error or a non-success status, only ends the
     * pending load. Otherwise the JSON "token" field is stored and a load starts.
     */
    public class TokenFetchTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(APIClient.BASE_URL + "token");
            builder.method("POST", new FormBody.Builder().build());
            Request request = builder.build();

            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                // Returns the raw body string; JSON parsing happens in onPostExecute on the main
                // thread.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object s) {
            super.onPostExecute((String) s);
            if (s == null) {
                // No new token: the page that waited for it can be asked again.
                loading = false;
                loadMoreLayout.setVisibility(View.GONE);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject((String) s);
                    token = jsonObject.getString("token");
                    // Before any load has run, the first page is requested as a refresh. After
                    // that, the token was replaced because a page was rejected, so that page is
                    // asked again and appended, with the load-more row shown.
                    if (!firstLoadDone) {
                        loadVideos(true, token);
                    } else {
                        if (loadMoreLayout.getVisibility() == View.GONE) {
                            loadMoreLayout.setVisibility(View.VISIBLE);
                        }
                        loadVideos(false, token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
