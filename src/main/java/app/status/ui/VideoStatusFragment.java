/*
 * Shows saved videos from the shared AppUtils.videoInfos list in a two-column grid and keeps the
 * empty-state view and the activity's icon bar in step with that list. A static adapter lets
 * delete callbacks and handlers refresh the grid without a reference to the fragment. On resume
 * the fragment installs two handlers: the host activity's mainHandler refreshes the grid and the
 * empty state, and AppUtils.statusHandler refreshes only the grid. Becoming visible clears
 * SavedActivity.deleteAllFlag and hides the activity's static delete-all and search buttons.
 */
package app.status.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoStatusAdapter;
import app.adapter.VideoStatusAdapter.VideoItemListener;
import app.adapter.VideoStatusAdapter.VideoDeleteListener;
import app.util.AppUtils;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SavedActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WhatsAppActivity;

import java.io.File;

public class VideoStatusFragment extends Fragment implements
        VideoDeleteListener, VideoItemListener {
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    public static VideoStatusAdapter videoAdapter;

    /**
     * Removes a directory's contents depth-first before the directory, because File.delete does
     * not remove a directory that still holds entries. Failed deletes are not reported.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File childFile : file.listFiles())
                deleteRecursively(childFile);
        }
        file.delete();
    }

    /**
     * An empty list hides the grid (GONE) and makes the icon bar INVISIBLE so it keeps its space;
     * any item reverses this. The method relies on the views that onCreateView sets.
     */
    public void refreshEmptyState() {
        if (AppUtils.videoInfos.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            SavedActivity.iconLayout.setVisibility(View.INVISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            SavedActivity.iconLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_status_video, container, false);

        noDataLayout = view.findViewById(R.id.linear_layout_no_data_found);
        recyclerView = view.findViewById(R.id.video_recycler_view);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);

        // Passes the shared list itself and this fragment as both delete and item listener. Each
        // new view overwrites the static adapter.
        videoAdapter = new VideoStatusAdapter(getActivity(), AppUtils.videoInfos,this,this);
        recyclerView.setAdapter(videoAdapter);
        refreshEmptyState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both handlers are static slots, so the fragment resumed last owns them. A what 1 message
        // then refreshes only that fragment's list, until another fragment or a delete callback
        // replaces the handler.
        WhatsAppActivity.mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == 1){
                    msg.what = 0;
                    videoAdapter.notifyDataSetChanged();
                    refreshEmptyState();
                }
                return false;
            }
        });
        AppUtils.statusHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if(msg.what == 1){
                    msg.what = 0;

                    try {
                        videoAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each step is wrapped on its own, so a missing button or an adapter not yet built in
        // onCreateView does not skip the steps after it.
        if (isVisibleToUser) {
            try {
                SavedActivity.deleteAllFlag = false;
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                WhatsAppActivity.deleteAllButton.setVisibility(View.INVISIBLE);
                WhatsAppActivity.searchButton.setVisibility(View.INVISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                videoAdapter.notifyDataSetChanged();
                refreshEmptyState();
            }catch (Exception e){
                e.printStackTrace();
            }


        }
    }
}
