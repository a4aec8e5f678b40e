/*
 * Asks for confirmation before deleting a saved image. It stores a confirm dialog on the
 * ImageStatusFragment and points the shared AppUtils.confirmHandler at an ImageDeleteCallback for
 * this row. Then it shows the dialog.
 */
package app.adapter;

import android.os.Handler;
import android.view.View;

import app.status.ui.ImageDeleteCallback;
import app.status.ui.ImageStatusFragment;
import app.util.AppUtils;

public class SavedImageDeleteClickListener implements View.OnClickListener {
    public final ImageStatusAdapter adapter;
    public final int position;
    public SavedImageDeleteClickListener(ImageStatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ImageStatusAdapter.ImageDeleteListener listener = adapter.deleteCallback;
        ((ImageStatusFragment) listener).deleteDialog = AppUtils.createConfirmDialog(((ImageStatusFragment) listener).getActivity(), "Are you sure you want to delete all file?");
        // The handler is replaced before the dialog shows, so the last row tapped is the one its
        // callback deletes.
        AppUtils.confirmHandler = new Handler(new ImageDeleteCallback((ImageStatusFragment) listener, position));
        ((ImageStatusFragment) listener).deleteDialog.show();
    }
}
