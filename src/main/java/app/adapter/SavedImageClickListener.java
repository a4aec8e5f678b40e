/*
 * Opens the saved-image viewer for a tapped card. It casts the adapter's open callback to
 * ImageStatusFragment and starts WpSavedImageActivity. The extras are the position as text, the
 * AppUtils.imageInfos list as JSON, and the frozen flag true.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import app.status.ui.ImageStatusFragment;
import app.util.AppUtils;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpSavedImageActivity;

public class SavedImageClickListener implements View.OnClickListener {
    public final ImageStatusAdapter adapter;
    public final int position;
    public SavedImageClickListener(ImageStatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ImageStatusFragment fragment = (ImageStatusFragment) adapter.openCallback;
        Intent intent = new Intent(fragment.getActivity(), WpSavedImageActivity.class);
        // Sent as a String, so position 3 arrives as "3" and the receiver must parse it back.
        intent.putExtra("position", String.valueOf(position));
        // The position indexes imageInfos, so it must match the adapter's order.
        intent.putExtra("list_as_string", new Gson().toJson(AppUtils.imageInfos));
        // The image-status viewer sends false under this key; true marks the saved-file viewer.
        intent.putExtra("frozen_bool", true);
        fragment.startActivity(intent);
    }
}
