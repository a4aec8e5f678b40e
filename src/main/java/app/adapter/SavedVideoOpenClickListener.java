/*
 * Opens WpSavedVideoActivity for a tapped saved video. It passes the bound position as a string,
 * the whole AppUtils.videoInfos list as JSON, and frozen_bool set to true.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpSavedVideoActivity;

import app.status.ui.VideoStatusFragment;
import app.util.AppUtils;

public class SavedVideoOpenClickListener implements View.OnClickListener {

    public final VideoStatusAdapter adapter;
    public final int position;

    public SavedVideoOpenClickListener(VideoStatusAdapter videoStatusAdapter, int position) {
        this.adapter = videoStatusAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's open callback must be a VideoStatusFragment, or this cast throws
        // ClassCastException.
        VideoStatusFragment fragment = (VideoStatusFragment) adapter.openCallback;
        Intent intent = new Intent(fragment.getActivity(), WpSavedVideoActivity.class);
        // Stored as a String extra, so the receiving side reads it with getStringExtra rather than
        // getIntExtra.
        intent.putExtra("position", String.valueOf(position));
        // The index points into AppUtils.videoInfos, which is sent whole as JSON, not into this
        // adapter's fileList.
        intent.putExtra("list_as_string", new Gson().toJson(AppUtils.videoInfos));
        intent.putExtra("frozen_bool", true);

        fragment.startActivity(intent);

    }
}
