package app.adapter;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import app.status.ui.VideoDeleteCallback;
import app.status.ui.VideoStatusFragment;
import app.util.AppUtils;

/**
 * Asks for confirmation before deleting the saved video at the bound position.
 */
public class SavedVideoDeleteClickListener implements View.OnClickListener {

    public final VideoStatusAdapter adapter;
    public final int position;

    public SavedVideoDeleteClickListener(VideoStatusAdapter videoStatusAdapter, int position) {
        this.adapter = videoStatusAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The delete callback must be a VideoStatusFragment. Any other implementation throws
        // ClassCastException here.
        VideoStatusFragment fragment = (VideoStatusFragment) adapter.deleteCallback;
        Dialog confirmDialog = AppUtils.createConfirmDialog(fragment.getActivity(), "Are you sure you want to delete all file?");
        // Stored in the shared static AppUtils.confirmHandler before the dialog is shown. Each
        // click replaces the handler set by the previous one.
        AppUtils.confirmHandler = new Handler(new VideoDeleteCallback(fragment, position, confirmDialog));
        confirmDialog.show();
    }
}
