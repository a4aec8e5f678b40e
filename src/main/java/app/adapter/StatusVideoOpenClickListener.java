package app.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpVideoActivity;

import app.status.ui.VideoStatusFragment2;
import app.util.AppUtils;

import java.util.Objects;

/**
 * Opens WpVideoActivity at the clicked status video.
 */
public class StatusVideoOpenClickListener implements View.OnClickListener {

    public final VideoStatusAdapter2 adapter;
    public final int position;

    public StatusVideoOpenClickListener(VideoStatusAdapter2 videoStatusAdapter, int position) {
        this.adapter = videoStatusAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        VideoStatusAdapter2.ItemClickListener openCallback = adapter.openCallback;
        int i = position;
        // The open callback must be a VideoStatusFragment2, or the cast throws.
        VideoStatusFragment2 videoStatusFragment = (VideoStatusFragment2) openCallback;

        Objects.requireNonNull(videoStatusFragment);
        Intent intent = new Intent(videoStatusFragment.getActivity(), WpVideoActivity.class);
        // Sent as a String, so the receiver has to read it as a string extra.
        intent.putExtra("position",String.valueOf(i));
        // The index points into AppUtils.statusVideos, which is sent whole as JSON.
        intent.putExtra("list_as_string", new Gson().toJson(AppUtils.statusVideos));
        // This listener passes false; the saved-video opener passes true for the same key.
        intent.putExtra("frozen_bool", false);
        videoStatusFragment.startActivity(intent);
    }
}
