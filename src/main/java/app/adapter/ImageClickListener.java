/*
 * Opens the full-screen image viewer for a tapped card. It casts the adapter's view callback to
 * WhatsAppImageFragment and starts WpImageActivity. The extras are the position as text, the whole
 * AppUtils.statusImages list as JSON, and the frozen flag false.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import app.status.ui.WhatsAppImageFragment;
import app.util.AppUtils;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.WpImageActivity;

public class ImageClickListener implements View.OnClickListener {

    public final ImageAdapter adapter;
    public final int position;
    public ImageClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        WhatsAppImageFragment fragment = (WhatsAppImageFragment) adapter.viewListener;
        Intent intent = new Intent(fragment.getActivity(), WpImageActivity.class);
        // The position indexes the serialized statusImages list, so that list must be in the
        // adapter's file order.
        intent.putExtra("position", String.valueOf(position));
        intent.putExtra("list_as_string", new Gson().toJson(AppUtils.statusImages));
        intent.putExtra("frozen_bool", false);
        fragment.startActivity(intent);
    }
}
