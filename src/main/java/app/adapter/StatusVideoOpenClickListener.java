/*
 * Opens WpVideoActivity on a tapped status video. It sends the position as a string, all of
 * AppUtils.statusVideos as JSON, and frozen_bool false; the saved-video listener sends true.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpVideoActivity;

import app.status.ui.WhatsAppVideoFragment;
import app.util.AppUtils;

public class StatusVideoOpenClickListener implements View.OnClickListener {

    public final WhatsAppVideoAdapter adapter;
    public final int position;

    public StatusVideoOpenClickListener(WhatsAppVideoAdapter videoStatusAdapter, int position) {
        this.adapter = videoStatusAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The open callback must be a WhatsAppVideoFragment, or the cast throws.
        WhatsAppVideoFragment fragment = (WhatsAppVideoFragment) adapter.openCallback;
        Intent intent = new Intent(fragment.getActivity(), WpVideoActivity.class);
        intent.putExtra("position",String.valueOf(position));
        // The position indexes this serialized statusVideos list, not the adapter's fileList, so
        // both must share one order.
        intent.putExtra("list_as_string", new Gson().toJson(AppUtils.statusVideos));
        intent.putExtra("frozen_bool", false);
        fragment.startActivity(intent);
    }
}
