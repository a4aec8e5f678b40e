/*
 * Shows the saved images from the shared AppUtils.imageInfos list in a two-column grid and keeps
 * the empty-state view and the activity's icon bar in step with that list. The adapter sits in a
 * static field, so delete callbacks and handlers can refresh it without a reference to the
 * fragment. On resume the fragment installs two handlers. The host activity's mainHandler
 * refreshes the grid and the empty state, while AppUtils.statusHandler refreshes only the grid.
 * Becoming visible sets SavedActivity.deleteAllFlag to true.
 */
package app.status.ui;

import android.app.Dialog;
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

import app.adapter.ImageStatusAdapter;
import app.adapter.ImageStatusAdapter.ImageItemListener;
import app.adapter.ImageStatusAdapter.ImageDeleteListener;
import app.util.AppUtils;

import com.dorratix.videostatusdownloader.fullscreenvideostatus.R;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.SavedActivity;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WhatsAppActivity;

import java.io.File;

public class ImageStatusFragment extends Fragment implements
        ImageItemListener, ImageDeleteListener {


    public static ImageStatusAdapter imageAdapter;
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    public Dialog deleteDialog;

    /**
     * Deletes depth-first: a directory's children go before the directory itself, because
     * File.delete does not remove a non-empty directory. The boolean results of delete are
     * ignored.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File childFile : file.listFiles())
                deleteRecursively(childFile);
        }
        file.delete();
    }

    /**
     * With an empty list the grid becomes GONE, but the icon bar is only INVISIBLE, so it keeps
     * its space; one or more items reverse this. The method needs onCreateView to have run, since
     * recyclerView and noDataLayout are only set there.
     */
    public void refreshEmptyState() {
        if (AppUtils.imageInfos.size() < 1) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_image, container, false);
        noDataLayout = view.findViewById(R.id.linear_layout_no_data_found);
        recyclerView = view.findViewById(R.id.image_recycler_view);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the shared list itself and this fragment as both item and delete
        // listener. Each new view replaces the static adapter.
        imageAdapter = new ImageStatusAdapter(getActivity(), AppUtils.imageInfos, this, this);
        recyclerView.setAdapter(imageAdapter);

        refreshEmptyState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        WhatsAppActivity.mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    msg.what = 0;
                    imageAdapter.notifyDataSetChanged();
                    refreshEmptyState();
                }
                return false;
            }
        });
        AppUtils.statusHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    msg.what = 0;
                    try {
                        imageAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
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
        // imageAdapter and the views are only set in onCreateView, so these calls are wrapped to
        // tolerate a visibility hint that arrives before a view exists.
        if (isVisibleToUser) {
            try {
                SavedActivity.deleteAllFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                imageAdapter.notifyDataSetChanged();
                refreshEmptyState();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
