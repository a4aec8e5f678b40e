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

import i.b0;
import i.d0;
import i.i0;
import i.n0.g.e_2;
import i.t;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k.a0;
import k.d_2;
import k.f_2;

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
    public int position;
    public int page = 0;
    public boolean allPagesLoaded = false;
    public boolean loading = false;
    public boolean firstLoadDone = false;
    public List<VideosData> videos = new ArrayList<>();
    public int recordsPerPage = 0;
    public Integer totalPages, totalRecords;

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
        apiInterface = APIClient.getClient().b(ApiInterface.class);
        page = 0;
        loading = false;
        allPagesLoaded = false;
        recordsPerPage = 0;
        recyclerView.h(new RecyclerView.q() {
            @Override
            public void b(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.y();
                int totalItemCount = layoutManager.J();
                int firstVisibleItemPosition = layoutManager.k1();
                boolean newLoading = !loading && !allPagesLoaded;
                boolean reachedEnd = (visibleItemCount + firstVisibleItemPosition >= totalItemCount);
                boolean validPosition = (firstVisibleItemPosition >= 0);
                boolean enoughItems = (totalItemCount >= recordsPerPage);
                boolean shouldLoadMore = (validPosition && reachedEnd && enoughItems && newLoading);
                new StringBuilder().append(shouldLoadMore);

                if (!shouldLoadMore || totalPages < page)
                    return;

                if (loadMoreLayout.getVisibility() == View.GONE) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }

                loadVideos(false, token);
            }
        });
        if (token != null) {
            loadVideos(true, token);
        } else {
            new TokenFetchTask().execute();
        }

        try {
            MainActivity.searchEditText.addTextChangedListener(new TextWatcher() {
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void loadVideos(boolean isRefresh, String token) {

        firstLoadDone = true;
        loading = true;

        page = page + 1;
        String auth = "Bearer " + token;

        String categoryParam;
        String pageParam = String.valueOf(page);
        // position 1 requests the list of all categories
        if (position == 1) {
            categoryParam = "0";
        } else {
            categoryParam = String.valueOf(position);
        }
        d_2<StatusData> call = apiInterface.getVideoList(auth, pageParam, categoryParam);

        call.L(new f_2<StatusData>() {
            @Override
            public void a(@NonNull d_2<StatusData> call, @NonNull a0<StatusData> response) {
                StatusData data = response.b;
                if (data != null) {
                    totalRecords = data.getTotalRecords();
                    if (totalRecords == null) {
                        new TokenFetchTask().execute();
                    } else {
                        totalPages = data.getTotalPages();
                        totalPages = data.getTotalPages();
                        videos = data.getData();
                        recordsPerPage = data.getRecordsPage();
                        if (videos.isEmpty()) {
                            noDataLayout.setVisibility(View.INVISIBLE);
                        } else {
                            if (!isRefresh) {
                                Collections.shuffle(videos);
                                adapter.appendVideos(videos);
                                if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                                    loadMoreLayout.setVisibility(View.GONE);
                                }
                            } else {
                                Collections.shuffle(videos);
                                adapter.videos = videos;
                                adapter.a_4.b();
                                if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                                    loadMoreLayout.setVisibility(View.GONE);
                                }
                            }
                            loading = false;
                            if (page == totalPages) {
                                allPagesLoaded = true;
                            }
                        }
                        noDataLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void b(@NonNull d_2<StatusData> call, @NonNull Throwable t) {
                call.cancel();
            }
        });
    }

    public class TokenFetchTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            b0 client = new b0();
            d0.a builder = new d0.a();
            builder.f("http://203.0.113.10:1452/token");
            builder.c("POST", new t(new ArrayList<>(), new ArrayList<>()));
            d0 request = builder.a();

            try {
                i0 response = ((e_2) client.c(request)).f();
                String responseBody = "doInBackground: "+response;
                responseBody = "doInBackground: "+response.h_4;
                if (!response.b()) {
                    throw new IOException("Unexpected code " + response);
                }
                return response.h_4.i();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object s) {
            super.onPostExecute((String) s);
            if (s != null) {
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject((String) s);
                    token = jsonObject.getString("token");
                    String finalToken = token;
                    if (!firstLoadDone) {
                        loadVideos(true, finalToken);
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
