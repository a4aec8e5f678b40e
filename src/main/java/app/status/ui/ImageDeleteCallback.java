/*
 * Handles the answer to a delete prompt for one saved image, found by its index in the shared
 * AppUtils.imageInfos list. A message with what 1 closes the fragment's dialog and deletes the
 * file or folder. It then shows a toast, starts a rescan of the saved directory when that
 * directory exists, and installs a new AppUtils.statusHandler. A message with what 2 only closes
 * the dialog.
 */
package app.status.ui;

import android.os.Message;
import android.widget.Toast;

import app.status.task.ScanStatusFilesTask;
import app.util.AppUtils;

import java.io.File;

public class ImageDeleteCallback implements android.os.Handler.Callback {
    public final ImageStatusFragment fragment;
    public final int position;

    public ImageDeleteCallback(ImageStatusFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public boolean handleMessage(Message message) {

        // The path is read before the branch, so position must still be a valid index in
        // imageInfos for every message, including what 2.
        File file = new File(AppUtils.imageInfos.get(position).getFilePath());
        if (message.what == 1) {

            message.what = 0;
            if (fragment.deleteDialog.isShowing())
                fragment.deleteDialog.dismiss();
            // A file that no longer exists gets no toast, rescan or new handler; the dialog was
            // already closed above.
            if (file.exists()) {
                fragment.deleteRecursively(file);
                try {
                    Toast.makeText(fragment.getActivity(), "File Delete Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (AppUtils.savedDirectory.exists()) {
                        new ScanStatusFilesTask(fragment.getActivity(), AppUtils.savedDirectory).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {


                    // Replaces the handler set in the fragment's onResume. A later what 1 message
                    // refreshes the static imageAdapter, but unlike the fragment's own handler it
                    // does not redo the empty-state check.
                    AppUtils.statusHandler = new android.os.Handler(new android.os.Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            if (msg.what == 1) {
                                msg.what = 0;
                                try {
                                    ImageStatusFragment.imageAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (fragment.deleteDialog.isShowing())
                    fragment.deleteDialog.dismiss();
            }
        } else if (message.what == 2) {

            message.what = 0;
            if (fragment.deleteDialog.isShowing())
                fragment.deleteDialog.dismiss();
        }

        return false;
    }
}
